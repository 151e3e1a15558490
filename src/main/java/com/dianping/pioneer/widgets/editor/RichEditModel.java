/*
 * Holds a rich-text draft as an optional title plus an ordered list of ItemData entries, each a
 * content string tagged with an EditItemType. fromDPObject builds a model from a DPObject and
 * keeps only text (type 1) and image (type 2) entries that have content; toJson turns the text and
 * image entries back into a JSON array string. compareTo and compareContent apply the same
 * content-equality rules and return only 0 (same content) or 1 (different), so they act as an
 * equality test rather than an ordering. Both classes are Parcelable, and each writes and reads
 * its fields in one fixed order.
 */
package com.dianping.pioneer.widgets.editor;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichEditModel implements Parcelable, Comparable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One draft entry; two entries match only when they share a type and have equal, non-empty
     * content.
     */
    public static class ItemData implements Parcelable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String content;
        public EditItemType type;

        public ItemData() {
        }

        @Override
        public boolean equals(Object obj) {
            Object[] os = {obj};
            ChangeQuickRedirect changeQuickRedirect = ItemData.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "5cdbc08a59e8cd31f71b757aa7e3452d",
                    4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                        "5cdbc08a59e8cd31f71b757aa7e3452d");
            }
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ItemData)) {
                return false;
            }
            final ItemData data = (ItemData) obj;
            // Empty or null content never matches, so two blank entries differ unless they are the
            // same object. A null obj fails the instanceof check and gives false.
            if (data.type == type && !TextUtils.isEmpty(content) && content.equals(data.content)) {
                return true;
            }
            return false;
        }

        // --------------------------------------------------------------------
        // Parcelable

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Object[] os = {dest, flags};
            ChangeQuickRedirect changeQuickRedirect = ItemData.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e6e82edd3d4931ab4c6c9714cfa1fdd2",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e6e82edd3d4931ab4c6c9714cfa1fdd2");
                return;
            }
            // The field order must match ItemData(Parcel): content first, then type, which is
            // written as a Parcelable.
            dest.writeString(content);
            dest.writeParcelable(type, flags);
        }

        public static final Parcelable.Creator<ItemData> CREATOR = new Parcelable.Creator<ItemData>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ItemData createFromParcel(Parcel source) {
                Object[] os = {source};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "42906714efe93506b82749f9e048f4e7",
                        4611686018427387904L)) {
                    return (ItemData) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                            "42906714efe93506b82749f9e048f4e7");
                }
                // Hands the Parcel to ItemData(Parcel), which reads the fields back in write
                // order.
                return new ItemData(source);
            }

            @Override
            public ItemData[] newArray(int size) {
                return new ItemData[size];
            }
        };

        public ItemData(Parcel source) {
            Object[] os = {source};
            ChangeQuickRedirect changeQuickRedirect = ItemData.changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1eede28fc44be1b892a42435e349db25",
                    4611686018427387904L)) {
                PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1eede28fc44be1b892a42435e349db25");
                return;
            }
            content = source.readString();
            // EditItemType's class loader lets the Parcel find that type's CREATOR while reading.
            type = source.readParcelable(EditItemType.class.getClassLoader());
        }
    }

    public String title;
    public List<ItemData> items;

    public RichEditModel() {
    }

    // --------------------------------------------------------------------
    // Comparable

    @Override
    public int compareTo(@NonNull Object obj) {
        // The cast runs before any check, so an argument that is not a model throws
        // ClassCastException. A null argument passes the cast and yields 1 at the instanceof test.
        RichEditModel other = (RichEditModel) obj;
        Object[] os = {other};
        ChangeQuickRedirect changeQuickRedirect = RichEditModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1ec1603e978523fbdd38f40c499b579d",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "1ec1603e978523fbdd38f40c499b579d");
        }
        if (this == other) {
            return 0;
        }

        if (!(other instanceof RichEditModel)) {
            return 1;
        }

        // An empty model equals only another empty model. For example, a null title with null
        // items against a blank title with an empty list gives 0.
        if (!hasContent()) {
            if (!other.hasContent()) {
                return 0;
            }
            return 1;
        }

        // Titles match when both are empty or null, or when this title is non-empty and equal to
        // the other's. A non-empty other title against an empty one fails this test and ends in 1.
        if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(other.title)) ||
                (!TextUtils.isEmpty(title) && title.equals(other.title))) {
            // A null list and an empty list count as different. Only both lists null, or lists of
            // equal size whose entries match pair by pair through ItemData.equals, give 0.
            // Example: with the same title, [Text 'a'] vs [Text 'a'] gives 0, while [Text 'a'] vs
            // [Image 'a'] gives 1.
            if (null == items && null == other.items) {
                return 0;
            }

            boolean itemsEqual = true;
            if (null != items && null != other.items && items.size() == other.items.size()) {
                int count = items.size();
                for (int idx = 0; idx < count; ++idx) {
                    ItemData curr = items.get(idx);
                    ItemData other2 = other.items.get(idx);
                    // A null entry on this side fails the pair, and the loop stops at the first
                    // mismatch.
                    itemsEqual &= (null != curr && curr.equals(other2));
                    if (!itemsEqual) {
                        break;
                    }
                }
            } else {
                itemsEqual = false;
            }

            if (itemsEqual) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * True when the title is non-empty or the list holds any entry, even an entry with empty
     * content.
     */
    public final boolean hasContent() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RichEditModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "476d086766b0c4c5595ce68335933432",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "476d086766b0c4c5595ce68335933432");
        }
        if (!TextUtils.isEmpty(title)) {
            return true;
        }
        if (null != items && !items.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Same rules and results as compareTo, but takes a typed model, so no cast is needed.
     */
    public final int compareContent(@NonNull RichEditModel other) {
        Object[] os = {other};
        ChangeQuickRedirect changeQuickRedirect = RichEditModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1ec1603e978523fbdd38f40c499b579d",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "1ec1603e978523fbdd38f40c499b579d");
        }
        if (this == other) {
            return 0;
        }

        if (!(other instanceof RichEditModel)) {
            return 1;
        }

        if (!hasContent()) {
            if (!other.hasContent()) {
                return 0;
            }
            return 1;
        }

        if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(other.title)) ||
                (!TextUtils.isEmpty(title) && title.equals(other.title))) {
            if (null == items && null == other.items) {
                return 0;
            }

            boolean itemsEqual = true;
            if (null != items && null != other.items && items.size() == other.items.size()) {
                int count = items.size();
                for (int idx = 0; idx < count; ++idx) {
                    ItemData curr = items.get(idx);
                    ItemData other2 = other.items.get(idx);
                    itemsEqual &= (null != curr && curr.equals(other2));
                    if (!itemsEqual) {
                        break;
                    }
                }
            } else {
                itemsEqual = false;
            }

            if (itemsEqual) {
                return 0;
            }
        }

        return 1;
    }

    public final String toJson() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RichEditModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d612da67938a4aaf1f3f5de170589a1f",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "d612da67938a4aaf1f3f5de170589a1f");
        }
        // Returns null rather than an empty array, both here and when every item is filtered out
        // below.
        if (null == items || items.isEmpty()) {
            return null;
        }

        JSONArray jarray = new JSONArray();
        for (ItemData item : items) {
            if (TextUtils.isEmpty(item.content)) {
                continue;
            }
            // Only Image and Text entries are written. An entry with a null type is skipped here,
            // before type.value is read.
            if (item.type != EditItemType.Image && item.type != EditItemType.Text) {
                continue;
            }

            JSONObject jobj = new JSONObject();
            try {
                jobj.put("type", item.type.value);
                jobj.put("content", item.content);
            } catch (JSONException ex) {
                // pass
            }
            // Entries keep list order. For example, [Text 'hi', Image '', Text 'yo'] becomes a
            // two-element array of {type, content} objects for 'hi' and 'yo', each with type taken
            // from EditItemType.value.
            jarray.put(jobj);
        }

        if (jarray.length() > 0) {
            return jarray.toString();
        }
        return null;
    }

    public static RichEditModel fromDPObject(DPObject obj) {
        Object[] os = {obj};
        ChangeQuickRedirect changeQuickRedirect = RichEditModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "14844f33675731e435b4193de0e6e1cf",
                4611686018427387904L)) {
            return (RichEditModel) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "14844f33675731e435b4193de0e6e1cf");
        }
        // A null source gives null; any other source gives a model, possibly with neither title
        // nor items set.
        if (null == obj) {
            return null;
        }

        DPObject[] dps = obj.getArray("richtext");
        String title = obj.getString("title");

        RichEditModel result = new RichEditModel();
        if (!TextUtils.isEmpty(title)) {
            result.title = title;
        }
        // items is created only when the richtext array is non-empty, so otherwise it stays null.
        // It can also end up as an empty list if every entry is skipped.
        if (null != dps && dps.length > 0) {
            result.items = new ArrayList<>();
            for (DPObject dp : dps) {
                if (null == dp) {
                    continue;
                }

                String content = dp.getString("content");
                int type = dp.getInt("type");
                // Example: entries (1,'hi'), (3,'x'), (2,'') and (0,'z') leave only a Text item
                // 'hi'. Types above 2 pass this check but match neither branch below, so they are
                // dropped.
                if (type <= 0 || TextUtils.isEmpty(content)) {
                    continue;
                }

                ItemData d = new ItemData();
                if (type == 1) {
                    d.type = EditItemType.Text;
                    d.content = content;
                    result.items.add(d);
                } else if (type == 2) {
                    d.type = EditItemType.Image;
                    d.content = content;
                    result.items.add(d);
                }
            }
        }

        return result;
    }

    // --------------------------------------------------------------------
    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] os = {dest, flags};
        ChangeQuickRedirect changeQuickRedirect = RichEditModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c48433197f46d9c63ed7785fb8ab353b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c48433197f46d9c63ed7785fb8ab353b");
            return;
        }
        // The order must match RichEditModel(Parcel): list first, then title. writeList stores
        // each ItemData through its own Parcelable support.
        dest.writeList(items);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<RichEditModel> CREATOR = new Parcelable.Creator<RichEditModel>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RichEditModel createFromParcel(Parcel source) {
            Object[] os = {source};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(os, this, changeQuickRedirect1, false, "99a0f6e09e12688ebe7ee9c9fbc4c680",
                    4611686018427387904L)) {
                return (RichEditModel) PatchProxy.accessDispatch(os, this, changeQuickRedirect1, false,
                        "99a0f6e09e12688ebe7ee9c9fbc4c680");
            }
            return new RichEditModel(source);
        }

        @Override
        public RichEditModel[] newArray(int size) {
            return new RichEditModel[size];
        }
    };

    private RichEditModel(Parcel source) {
        Object[] os = {source};
        ChangeQuickRedirect changeQuickRedirect = RichEditModel.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b8121dbd267efc825b44af3ab58652e4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b8121dbd267efc825b44af3ab58652e4");
            return;
        }
        // The list is created before reading, so a restored model always has a non-null items
        // list.
        items = new ArrayList<>();
        // ItemData's class loader lets readList find ItemData.CREATOR for each element.
        source.readList(items, ItemData.class.getClassLoader());
        title = source.readString();
    }

}
