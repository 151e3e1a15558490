/*
 * Carries two strings, KNBAppId and scheme, through an Android Parcel. writeToParcel writes the
 * fields, and CREATOR rebuilds an object through the Parcel constructor, which reads them back.
 * Both sides use the same field order, so any field change must be made in both places.
 */
package com.sankuai.titans.debug.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String KNBAppId;
    public String scheme;

    public BaseInfo() {
    }

    @Override
    public int describeContents() {
        // Zero means no special contents, such as file descriptors, are among the fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport returns true for this key, accessDispatch takes the call and
        // returns early, so neither field is written. The reading constructor has the same kind of
        // guard under its own key.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13179528)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13179528);
            return;
        }
        dest.writeString(this.KNBAppId);
        dest.writeString(this.scheme);
    }

    public BaseInfo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8426448)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8426448);
            return;
        }
        // Reads must mirror writeToParcel exactly: KNBAppId first, then scheme. Both are strings,
        // so swapping the order would put each value in the other field without any error.
        this.KNBAppId = in.readString();
        this.scheme = in.readString();
    }

    public static final Parcelable.Creator<BaseInfo> CREATOR = new Parcelable.Creator<BaseInfo>() {
        @Override // android.os.Parcelable.Creator
        public BaseInfo createFromParcel(Parcel source) {
            // Each parcel read produces a fresh instance through the Parcel constructor, so the
            // read order there decides the field values.
            return new BaseInfo(source);
        }

        @Override // android.os.Parcelable.Creator
        public BaseInfo[] newArray(int size) {
            return new BaseInfo[size];
        }
    };
}
