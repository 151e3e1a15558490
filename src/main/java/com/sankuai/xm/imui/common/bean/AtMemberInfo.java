/*
 * Carries a mentioned member between Android components as a Parcelable, writing the uid and then
 * the name.
 */
package com.sankuai.xm.imui.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member mentioned in a group message: the uid (-1 for everyone) and the name shown.
 */
public class AtMemberInfo implements Parcelable {
    public final long uid;
    public final String name;

    public AtMemberInfo(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /**
     * Reads the fields back in the order writeToParcel writes them; changing one order without the
     * other mixes the fields up.
     */
    protected AtMemberInfo(Parcel in) {
        uid = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild members, and arrays of them, from a parcel.
     */
    public static final Creator<AtMemberInfo> CREATOR = new Creator<AtMemberInfo>() {
        @Override
        public AtMemberInfo createFromParcel(Parcel in) {
            return new AtMemberInfo(in);
        }

        @Override
        public AtMemberInfo[] newArray(int size) {
            return new AtMemberInfo[size];
        }
    };
}
