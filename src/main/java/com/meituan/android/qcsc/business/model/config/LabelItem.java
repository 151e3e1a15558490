/*
 * One partner label: its text and a color string. It is read from JSON and parcelled as two
 * strings. Partner holds a list of these, joins their texts in getLabelText, and parcels them with
 * writeTypedList, which calls writeToParcel here for each item.
 */
package com.meituan.android.qcsc.business.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LabelItem implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("label")
    public String label;
    @SerializedName("color")
    public String color;

    public LabelItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A loaded Robust patch replaces the two writes below.
        if (PatchProxy.isSupport(new Object[]{
                dest, flags
        }, this, changeQuickRedirect, 3341446)) {
            PatchProxy.accessDispatch(new Object[]{
                    dest, flags
            }, this, changeQuickRedirect, 3341446);
        } else {
            // Written label then color, and read back in the same order. Both are strings, so
            // swapping the order on one side would exchange the values with no error.
            dest.writeString(this.label);
            dest.writeString(this.color);
        }
    }

    public LabelItem(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{
                in
        }, this, changeQuickRedirect, 16056551)) {
            PatchProxy.accessDispatch(new Object[]{
                    in
            }, this, changeQuickRedirect, 16056551);
        } else {
            this.label = in.readString();
            this.color = in.readString();
        }
    }

    /**
     * Partner passes this CREATOR to createTypedArrayList to rebuild its labels list.
     */
    public static final Parcelable.Creator<LabelItem> CREATOR = new Parcelable.Creator<LabelItem>() {
        @Override
        public LabelItem createFromParcel(Parcel source) {
            return new LabelItem(source);
        }

        @Override
        public LabelItem[] newArray(int size) {
            return new LabelItem[size];
        }
    };
}
