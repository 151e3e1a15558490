/*
 * Holds one category node as a mutable, serializable bean whose public fields are read and written
 * directly or through final accessors, with Gson mapping the JSON key hasAttr onto showFilter.
 * Nodes nest through list, so one instance can be the root of a tree of child categories. copy and
 * clone make a new node that shares every field value with the source but owns its own child list
 * object. equals and hashCode both cover all twenty instance fields, so two nodes match only when
 * their whole subtrees match. Several methods first offer the call to the Robust PatchProxy and
 * skip their own body when it accepts.
 */
package com.sankuai.meituan.model.datarequest.category;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NoProguard
public class Category implements Serializable, Cloneable {
    /**
     * Static hook handed to PatchProxy by every patchable method below; being static, it is shared
     * by all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String dataType;
    public boolean hasHomepage;
    /**
     * Boxed, so it may be null; equals treats two null ids as equal and hashCode counts a null id
     * as 0.
     */
    public Long id;
    public Long parentID;
    /**
     * Starts at -1 from the constructor rather than null, but the setter accepts null as well.
     */
    public Long groupId;
    public String name;
    public String iconUrl;
    public int count;
    public String refUrl;
    public long labelEndTime;
    public long labelStartTime;
    public String label;
    public int labelType;
    public String type;
    public boolean onRed;
    /**
     * Child categories; equals compares them element by element, and copy gives the copy its own
     * ArrayList holding the same child objects.
     */
    public List<Category> list;
    /**
     * Gson reads and writes this flag under the JSON key hasAttr, so renaming the field leaves the
     * JSON name unchanged.
     */
    @SerializedName("hasAttr")
    public boolean showFilter;
    public String showStyle;
    public boolean withNoDeal;
    public int recommend;

    /**
     * When PatchProxy.isSupport accepts, the patched code runs instead and returns early, leaving
     * groupId null. Otherwise groupId starts at -1 instead of null, and recommend is set to 0, the
     * value it already has by default.
     */
    public Category() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d06c6e709b7b4fcb6c9f3af25cf5776", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d06c6e709b7b4fcb6c9f3af25cf5776");
            return;
        }
        this.groupId = -1L;
        this.recommend = 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final String getDataType() {
        return this.dataType;
    }

    public final void setDataType(String str) {
        this.dataType = str;
    }

    public final boolean isHasHomepage() {
        return this.hasHomepage;
    }

    public final void setHasHomepage(boolean z) {
        this.hasHomepage = z;
    }

    public final String getRefUrl() {
        return this.refUrl;
    }

    public final void setRefUrl(String str) {
        this.refUrl = str;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public final Long getId() {
        return this.id;
    }

    public final void setId(Long l) {
        this.id = l;
    }

    public final Long getGroupId() {
        return this.groupId;
    }

    public final void setGroupId(Long l) {
        this.groupId = l;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int i) {
        this.count = i;
    }

    public final boolean isOnRed() {
        return this.onRed;
    }

    public final void setOnRed(boolean z) {
        this.onRed = z;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes this node.
     */
    public final List<Category> getList() {
        return this.list;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list show up in this node.
     */
    public final void setList(List<Category> list) {
        this.list = list;
    }

    /**
     * Object.clone makes a field-by-field shallow copy, then only the list is replaced by a new
     * ArrayList with the same elements. Example: copying a root with children [a, b] and removing
     * b from the copy leaves the original with [a, b], but renaming a through either node renames
     * it for both. If PatchProxy accepts the call, its result is returned and none of this runs.
     */
    public final Category copy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ff50b8ef9ce259b56c717ad183a467c", 4611686018427387904L)) {
            return (Category) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ff50b8ef9ce259b56c717ad183a467c");
        }
        Category category = null;
        try {
            category = (Category) super.clone();
        } catch (CloneNotSupportedException unused) {
            // Cannot happen: this class implements Cloneable.
        }
        // Guarded because new ArrayList<>(null) throws NullPointerException; a null list stays
        // null in the copy.
        if (this.list != null) {
            category.list = new ArrayList<>(this.list);
        }
        return category;
    }

    public final boolean isShowFilter() {
        return this.showFilter;
    }

    public final void setShowFilter(boolean z) {
        this.showFilter = z;
    }

    public final String getShowStyle() {
        return this.showStyle;
    }

    public final void setShowStyle(String str) {
        this.showStyle = str;
    }

    public final boolean isWithNoDeal() {
        return this.withNoDeal;
    }

    public final void setWithNoDeal(boolean z) {
        this.withNoDeal = z;
    }

    public final Long getParentID() {
        return this.parentID;
    }

    public final void setParentID(Long l) {
        this.parentID = l;
    }

    public final long getLabelEndTime() {
        return this.labelEndTime;
    }

    public final void setLabelEndTime(long j) {
        // The long is boxed into objArr so PatchProxy can receive the argument; when the patch
        // takes the call, the field is not written here.
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "10ab3bbb9d1c3e48a8bd3ce2ce375a9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "10ab3bbb9d1c3e48a8bd3ce2ce375a9a");
        } else {
            this.labelEndTime = j;
        }
    }

    public final long getLabelStartTime() {
        return this.labelStartTime;
    }

    public final void setLabelStartTime(long j) {
        // Same dispatch as setLabelEndTime: a patched call leaves labelStartTime unchanged here.
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eaab8af62678e79a0d8ff5dbb70203f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eaab8af62678e79a0d8ff5dbb70203f5");
        } else {
            this.labelStartTime = j;
        }
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final int getLabelType() {
        return this.labelType;
    }

    public final void setLabelType(int i) {
        this.labelType = i;
    }

    public final int getRecommend() {
        return this.recommend;
    }

    public final void setRecommend(int i) {
        this.recommend = i;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String str) {
        this.type = str;
    }

    /**
     * Checks identity first, then the exact class, so a subclass instance never equals a Category.
     * Next come the nine primitive fields, then each reference field with a null-safe test in
     * which two nulls count as equal. list is compared with List.equals, which calls this method
     * on each pair of children in order, so equality is deep across the whole tree, and the same
     * children in a different order are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0709a629c0edcb63ca21dc41036ba44", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0709a629c0edcb63ca21dc41036ba44")).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Category category = (Category) obj;
        // All primitive fields are compared in one test, so a mismatch returns before any string
        // or list comparison runs.
        if (this.count != category.count || this.labelEndTime != category.labelEndTime || this.labelStartTime != category.labelStartTime || this.labelType != category.labelType || this.hasHomepage != category.hasHomepage || this.onRed != category.onRed || this.showFilter != category.showFilter || this.withNoDeal != category.withNoDeal || this.recommend != category.recommend) {
            return false;
        }
        Long l = this.id;
        if (l != null ? !l.equals(category.id) : category.id != null) {
            return false;
        }
        Long l2 = this.parentID;
        if (l2 != null ? !l2.equals(category.parentID) : category.parentID != null) {
            return false;
        }
        Long l3 = this.groupId;
        if (l3 != null ? !l3.equals(category.groupId) : category.groupId != null) {
            return false;
        }
        String str = this.name;
        if (str != null ? !str.equals(category.name) : category.name != null) {
            return false;
        }
        String str2 = this.iconUrl;
        if (str2 != null ? !str2.equals(category.iconUrl) : category.iconUrl != null) {
            return false;
        }
        String str3 = this.dataType;
        if (str3 != null ? !str3.equals(category.dataType) : category.dataType != null) {
            return false;
        }
        String str4 = this.refUrl;
        if (str4 != null ? !str4.equals(category.refUrl) : category.refUrl != null) {
            return false;
        }
        String str5 = this.label;
        if (str5 != null ? !str5.equals(category.label) : category.label != null) {
            return false;
        }
        List<Category> list2 = this.list;
        if (list2 != null ? !list2.equals(category.list) : category.list != null) {
            return false;
        }
        String str6 = this.showStyle;
        if (str6 != null ? !str6.equals(category.showStyle) : category.showStyle != null) {
            return false;
        }
        // type is the last field checked, so its result is returned directly: true when both are
        // null or when they are equal.
        String str7 = this.type;
        String str8 = category.type;
        if (str7 != null) {
            return str7.equals(str8);
        }
        if (str8 == null) {
            return true;
        }
        return false;
    }

    /**
     * Combines the same twenty fields as equals, so equal nodes always hash alike. Each step
     * multiplies by 31 and adds the next term: a null reference or false adds 0, true adds 1, ints
     * add themselves, and longs fold as (int)(v ^ (v >>> 32)), as Long.hashCode does. Example:
     * labelEndTime 4294967297 has high and low halves both 1, which cancel to 0. The default
     * groupId of -1 also hashes to 0. The list's hash comes from each child's hashCode, so
     * changing any node in the subtree changes this hash.
     */
    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7664661fc8f1835031d718d20d3e8329", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7664661fc8f1835031d718d20d3e8329")).intValue();
        }
        // Holds type's hash, and stays 0 when type is null.
        int i = 0;
        Long l = this.id;
        // int arithmetic wraps on overflow, so the long chain of multiplications never fails; the
        // order of terms must match equals' field set but may differ from its order.
        int hashCode = (((((((((((((((((((((((((((((((((((((l != null ? l.hashCode() : 0) * 31) + (this.parentID != null ? this.parentID.hashCode() : 0)) * 31) + (this.groupId != null ? this.groupId.hashCode() : 0)) * 31) + (this.name != null ? this.name.hashCode() : 0)) * 31) + (this.iconUrl != null ? this.iconUrl.hashCode() : 0)) * 31) + this.count) * 31) + (this.dataType != null ? this.dataType.hashCode() : 0)) * 31) + (this.refUrl != null ? this.refUrl.hashCode() : 0)) * 31) + ((int) (this.labelEndTime ^ (this.labelEndTime >>> 32)))) * 31) + ((int) (this.labelStartTime ^ (this.labelStartTime >>> 32)))) * 31) + (this.label != null ? this.label.hashCode() : 0)) * 31) + this.labelType) * 31) + (this.hasHomepage ? 1 : 0)) * 31) + (this.onRed ? 1 : 0)) * 31) + (this.list != null ? this.list.hashCode() : 0)) * 31) + (this.showFilter ? 1 : 0)) * 31) + (this.showStyle != null ? this.showStyle.hashCode() : 0)) * 31) + (this.withNoDeal ? 1 : 0)) * 31) + this.recommend) * 31;
        if (this.type != null) {
            i = this.type.hashCode();
        }
        return hashCode + i;
    }
}
