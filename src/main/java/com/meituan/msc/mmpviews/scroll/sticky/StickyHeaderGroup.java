/*
 * Keeps a tree of sticky headers for a custom scroll view. Each group holds ordered children,
 * which are either plain headers or nested groups, and is itself a MultiStickyHeader so it can sit
 * inside another group. addHeader appends to children and registers plain headers by tag in a
 * headerMap and groups by groupId in a groupMap; a root uses its own maps, while a child group
 * uses its parent's. Later, setHeaderRect and bindViewHolder find a header by tag to attach
 * bounds, the item and a view holder. getTop, getBottom and the first/last index queries walk
 * children to sum up a group, and mergeFrom copies state from another tree onto matching headers.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.meituan.msc.mmpviews.scroll.custom.MSCCustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 吸顶分组
 */
public class StickyHeaderGroup extends MultiStickyHeader {
    /**
     * Checked at the start of most methods: when PatchProxy.isSupport accepts the arguments,
     * PatchProxy.accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    public List<MultiStickyHeader> children;

    /**
     * Null only for the root. isRoot tests exactly this, and findHeader, putHeader and getGroupMap
     * read this parent's maps whenever it is set.
     */
    public StickyHeaderGroup parent;

    @Expose
    public boolean sticky;

    // 当前分组所处深度
    // 当前分组所处位置
    public int position, depth;

    /**
     * Key under which addGroup files this group in groupMap, so two groups with equal ids land in
     * the same list.
     */
    @Expose
    public int groupId;

    /**
     * 是否有吸顶的子header
     */
    @Expose
    public boolean stuck;

    /**
     * 当前的吸顶偏移量
     */
    @Expose
    public int stickyOffset;

    /**
     * 上次更新的top值
     */
    @Expose
    public int lastTop;

    // 根节点用来存 headerMap 和 groupMap 的字段
    public Map<Integer, MultiStickyHeader> headerMap;
    /**
     * Holds a list per groupId, so several groups sharing an id are all kept in the order addGroup
     * met them.
     */
    public Map<Integer, List<StickyHeaderGroup>> groupMap;

    /**
     * Hands the sticky argument and groupId to the superclass with 0 and false. Every group
     * creates its own maps, but a non-root group's lookups go through parent, so only a root reads
     * its own.
     */
    public StickyHeaderGroup(StickyHeaderGroup parent, StickyHeaderGroup sticky, int groupId, boolean isSticky) {
        super(sticky, groupId, 0, false);
        Object[] args = {parent, sticky, new Integer(groupId), new Byte(isSticky ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10775964)) {
            PatchProxy.accessDispatch(args, this, redirect, 10775964);
            return;
        }
        // The groupId argument reaches both super and this field; groups are keyed in groupMap by
        // whatever value it holds when addGroup runs.
        this.groupId = groupId;
        stuck = false;
        // stickyOffset starts at -1 and lastTop at Integer.MIN_VALUE, the same sentinel getTop
        // returns when no child is visible.
        stickyOffset = -1;
        lastTop = Integer.MIN_VALUE;
        children = new ArrayList<>();
        headerMap = new HashMap<>();
        groupMap = new HashMap<>();
        this.parent = parent;
        this.sticky = isSticky;
    }

    public MultiStickyHeader findHeader(int tag) {
        Object[] args = {new Integer(tag)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8606844)) {
            return (MultiStickyHeader) PatchProxy.accessDispatch(args, this, redirect, 8606844);
        }
        // Climbs only one level: a non-root group reads its direct parent's headerMap, which is
        // where putHeader stored headers added to that group.
        if (isRoot()) {
            return headerMap.get(tag);
        }
        return parent.headerMap.get(tag);
    }

    /**
     * 获取最后的 adapterIndex
     */
    public int getLastValue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4392036)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 4392036);
        }
        if (children.isEmpty()) {
            return Integer.MIN_VALUE;
        }
        // Scans from the last child back, skipping nested groups that yield Integer.MIN_VALUE. For
        // example, children [header index 3, group holding header 7, empty group] give 7.
        for (int i = children.size() - 1; i >= 0; i--) {
            MultiStickyHeader header = children.get(i);
            if (header instanceof StickyHeaderGroup) {
                int value = ((StickyHeaderGroup) header).getLastValue();
                if (value != Integer.MIN_VALUE) {
                    return value;
                }
            } else {
                return header.index;
            }
        }
        return Integer.MIN_VALUE;
    }

    public boolean hasVisibleHeader() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2479769)) {
            return (boolean) PatchProxy.accessDispatch(args, this, redirect, 2479769);
        }
        // A plain header child counts at once, without its isVisible being checked; a group child
        // counts only if it recursively holds such a header. So a group with just one empty nested
        // group returns false.
        for (MultiStickyHeader child : children) {
            if (child instanceof StickyHeaderGroup && !((StickyHeaderGroup) child).hasVisibleHeader()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 从另一份可见的 sticky 中更新
     */
    public void mergeFrom(StickyHeaderGroup stickyHeaderGroup) {
        Object[] args = {stickyHeaderGroup};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2271693)) {
            PatchProxy.accessDispatch(args, this, redirect, 2271693);
            return;
        }
        if (stickyHeaderGroup == null) {
            return;
        }
        // Both trees must hold at least one plain header as judged by hasVisibleHeader, or nothing
        // is copied.
        if (!hasVisibleHeader() || !stickyHeaderGroup.hasVisibleHeader()) {
            return;
        }

        Map<Integer, MultiStickyHeader> lastStickyArray = getHeaderMap();
        Map<Integer, MultiStickyHeader> currentStickyArray = stickyHeaderGroup.getHeaderMap();

        // Only headers present in both maps under the same tag and with equal index are updated.
        // Tag 12 at index 4 in both trees is updated, while tag 12 at index 4 here and index 6
        // there is left as it is.
        for (Map.Entry<Integer, MultiStickyHeader> entry : lastStickyArray.entrySet()) {
            MultiStickyHeader currentHeader = currentStickyArray.get(entry.getKey());
            if (currentHeader == null) { // 这里退出是否语义正确？
                continue;
            }
            MultiStickyHeader lastHeader = entry.getValue();
            if (lastHeader.index != currentHeader.index) { // index 如果不同代表有 header 已经不可见，这里退出是否语义正确？
                continue;
            }

            lastHeader.updateFrom(currentHeader);
        }
    }

    /**
     * 标记分组的吸顶状态
     *
     * @param stuck        是否吸顶
     * @param stickyOffset 吸顶偏移量
     */
    public void setStuck(boolean stuck, int stickyOffset) {
        // Plain setter with no redirect check; it only stores the two values.
        this.stuck = stuck;
        this.stickyOffset = stickyOffset;
    }

    /**
     * 更新 sticky 的范围
     */
    public void setHeaderRect(MSCCustomScrollController.CustomItem tag, Rect rect) {
        Object[] args = {tag, rect};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10433941)) {
            PatchProxy.accessDispatch(args, this, redirect, 10433941);
            return;
        }
        MultiStickyHeader header = findHeader(tag.tag);
        if (header == null) {
            return;
        }
        header.item = tag;
        // Bounds are rewritten only when height, left or width differ. For an old rect
        // (0,100,200,150) and a new rect (0,120,200,170), all three match, so the header keeps top
        // 100.
        if (!(
                header.getHeight() == rect.height() &&
                        header.getLeft() == rect.left &&
                        header.getWidth() == rect.width()
        )) {
            header.setBounds(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * 绑定 view
     */
    public void bindViewHolder(MSCCustomScrollController.CustomItem tag, MSCCustomScrollView.MSCViewHolder customViewHolder, View customView) {
        Object[] args = {tag, customViewHolder, customView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14797670)) {
            PatchProxy.accessDispatch(args, this, redirect, 14797670);
            return;
        }
        // Tags with no registered header are ignored; otherwise only the view holder is stored on
        // the header.
        MultiStickyHeader header = findHeader(tag.tag);
        if (header == null) {
            return;
        }
        header.viewHolder = customViewHolder;
    }

    @Override
    public int getTop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6517847)) {
            return (int) PatchProxy.accessDispatch(args, this, redirect, 6517847);
        }
        if (!isVisible()) {
            return Integer.MIN_VALUE;
        }
        // Walks children from last to first and returns the top of the last visible one. A visible
        // group with no visible child gives Integer.MIN_VALUE.
        for (int i = children.size() - 1; i >= 0; i--) {
            MultiStickyHeader header = children.get(i);
            if (header.isVisible()) {
                return header.getTop();
            }
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public int countHeaders(boolean visible) {
        Object[] args = {new Byte(visible ? (byte) 1 : (byte) 0)};
        int count = 0;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16521805)) {
            return (int) PatchProxy.accessDispatch(args, this, redirect, 16521805);
        }
        // A disabled or empty group counts 0 whatever its children hold. Otherwise the result is
        // the sum of each child's own count for the same flag, recursing through nested groups.
        if (isEnabled() && !children.isEmpty()) {
            for (MultiStickyHeader child : children) {
                count += child.countHeaders(visible);
            }
        }
        return count;
    }

    /**
     * 获取底部
     */
    @Override
    public int getBottom() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7666110)) {
            return (int) PatchProxy.accessDispatch(args, this, redirect, 7666110);
        }
        if (!isVisible()) {
            return Integer.MIN_VALUE;
        }
        // Unlike getTop, this scans from the first child and returns the bottom of the first
        // visible one.
        for (MultiStickyHeader it : children) {
            if (it.isVisible()) {
                return it.getBottom();
            }
        }
        // A visible group with no visible child reports Integer.MAX_VALUE, while an invisible
        // group reports Integer.MIN_VALUE.
        return Integer.MAX_VALUE;
    }

    @Override
    public void setFixed(boolean fixed) {
        Object[] args = {new Byte(fixed ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16512979)) {
            PatchProxy.accessDispatch(args, this, redirect, 16512979);
            return;
        }
        super.setFixed(fixed);

        // 如果 fixed 为 false，就把所有的孩子都切成 fixed false
        if (!fixed) {
            // true is not pushed down, so children keep their own fixed state; false reaches
            // nested groups' children too, since they override setFixed.
            for (MultiStickyHeader child : children) {
                child.setFixed(false);
            }
        }
    }

    @Override
    public void setHidden(boolean hidden) {
        Object[] args = {new Byte(hidden ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7282042)) {
            PatchProxy.accessDispatch(args, this, redirect, 7282042);
            return;
        }
        super.setHidden(hidden);

        // 如果 hidden 为 false，就把所有的孩子都切成 hidden false
        if (!hidden) {
            // As in setFixed, hiding applies to this group alone, while unhiding cascades through
            // every nested level.
            for (MultiStickyHeader child : children) {
                child.setHidden(false);
            }
        }
    }

    /**
     * 添加一个header
     */
    public void addHeader(MultiStickyHeader header) {
        Object[] args = {header};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15012531)) {
            PatchProxy.accessDispatch(args, this, redirect, 15012531);
            return;
        }
        // Groups are filed by groupId and plain headers by tag, and both go into children. A
        // group's own tag is never put into headerMap, so findHeader cannot return a group.
        if (header instanceof StickyHeaderGroup) {
            addGroup((StickyHeaderGroup) header);
        } else {
            putHeader(header);
        }
        children.add(header);
    }

    public final void putHeader(MultiStickyHeader header) {
        Object[] args = {header};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15236623)) {
            PatchProxy.accessDispatch(args, this, redirect, 15236623);
            return;
        }
        if (isRoot()) {
            // A second header with the same tag replaces the first in the map, though both stay in
            // their groups' children lists.
            headerMap.put(header.tag, header);
        } else {
            parent.headerMap.put(header.tag, header);
        }
    }

    public final void addGroup(StickyHeaderGroup headers) {
        Object[] args = {headers};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8350484)) {
            PatchProxy.accessDispatch(args, this, redirect, 8350484);
            return;
        }
        // Goes through getGroupMap, so a nested group files the new group in its parent's map
        // rather than its own.
        Map<Integer, List<StickyHeaderGroup>> groupMap = getGroupMap();
        List<StickyHeaderGroup> headerList = groupMap.get(headers.groupId);
        if (headerList == null) {
            headerList = new ArrayList<>();
            groupMap.put(headers.groupId, headerList);
        }
        headerList.add(headers);
    }

    public void clear() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2232044)) {
            PatchProxy.accessDispatch(args, this, redirect, 2232044);
            return;
        }
        this.children.clear();
        // Only a root empties the maps. Clearing a non-root group drops its children but leaves
        // their entries in the parent's maps.
        if (this.isRoot()) {
            this.headerMap.clear();
            this.groupMap.clear();
        }
    }

    public Map<Integer, MultiStickyHeader> getHeaderMap() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8530283)) {
            return (Map<Integer, MultiStickyHeader>) PatchProxy.accessDispatch(args, this, redirect, 8530283);
        }
        // Follows parent links all the way up, so the result is the root's map at any depth.
        if (isRoot()) {
            return this.headerMap;
        } else {
            return parent.getHeaderMap();
        }
    }

    @NonNull
    public final Map<Integer, List<StickyHeaderGroup>> getGroupMap() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2595312)) {
            return (Map<Integer, List<StickyHeaderGroup>>) PatchProxy.accessDispatch(args, this, redirect, 2595312);
        }
        // Looks one level up only, like findHeader, rather than climbing to the root like
        // getHeaderMap.
        return isRoot() ? this.groupMap : parent.groupMap;
    }

    /**
     * 获取第一个 adapterIndex
     */
    public int getFirstValue() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10731044)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 10731044);
        }
        if (children.isEmpty()) {
            return Integer.MIN_VALUE;
        }
        // Depth-first from the front, skipping groups with no plain header. For example, children
        // [empty group, header index 5, header 9] give 5.
        for (MultiStickyHeader header : children) {
            if (header instanceof StickyHeaderGroup) {
                int value = ((StickyHeaderGroup) header).getFirstValue();
                if (value != Integer.MIN_VALUE) {
                    return value;
                }
            } else {
                return header.index;
            }
        }
        return Integer.MIN_VALUE;
    }

    public List<MultiStickyHeader> getChildren() {
        return children;
    }

    /**
     * 树中是否有 header
     */
    public boolean hasHeaders() {
        // Reads only the map from getHeaderMap, so headers filed in a parent map below the root,
        // the children list and groupMap are not counted.
        return !getHeaderMap().isEmpty();
    }

    public boolean isRoot() {
        return (parent == null);
    }

    @NonNull
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2138087)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 2138087);
        }
        // Renders the group as JSON through the gson instance inherited from the superclass.
        return gson.toJson(this);
    }
}
