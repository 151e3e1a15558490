/*
 * Carries one account's id, name, avatar, token and source package from one process to another as
 * a Parcelable.
 */
package com.meituan.passport.sso;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signed-in account that one app of the family hands to another for single sign-on.
 */
public class SSOInfo implements Parcelable {

    public long userId;
    public String username;
    public String avatarUrl;
    public String token;
    public String packageName;

    public SSOInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Changing the order on only
     * one side would put values in the wrong fields.
     */
    protected SSOInfo(Parcel in) {
        userId = in.readLong();
        username = in.readString();
        avatarUrl = in.readString();
        token = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(username);
        dest.writeString(avatarUrl);
        dest.writeString(token);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so there are no special contents to flag.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<SSOInfo> CREATOR = new Creator<SSOInfo>() {
        @Override
        public SSOInfo createFromParcel(Parcel in) {
            return new SSOInfo(in);
        }

        @Override
        public SSOInfo[] newArray(int size) {
            return new SSOInfo[size];
        }
    };
}
