package com.dianping.pioneer.widgets.editor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of an item of a rich edit: text or image.
 */
public enum EditItemType implements Parcelable {
    Text(1),
    Image(2);

    /** The number of the type in the rich text JSON. */
    public final int value;

    EditItemType(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final Creator<EditItemType> CREATOR = new Creator<EditItemType>() {
        @Override
        public EditItemType createFromParcel(Parcel source) {
            return values()[source.readInt()];
        }

        @Override
        public EditItemType[] newArray(int size) {
            return new EditItemType[size];
        }
    };
}
