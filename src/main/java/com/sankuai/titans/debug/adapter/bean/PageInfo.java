/*
 * Carries three strings, url, ua and type, through an Android Parcel. writeToParcel writes them,
 * and CREATOR rebuilds an instance through the Parcel constructor. The write order is url, ua,
 * type, which is not the order the fields are declared in, and reading must follow the write
 * order.
 */
package com.sankuai.titans.debug.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String type;
    public String ua;
    public String url;

    public PageInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport returns true, accessDispatch handles the call and the early
        // return skips all three writes.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11466335)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11466335);
            return;
        }
        // The sequence url, ua, type is what the Parcel constructor expects. Inserting a field in
        // the middle here without doing the same there shifts every later read.
        dest.writeString(this.url);
        dest.writeString(this.ua);
        dest.writeString(this.type);
    }

    public PageInfo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12460888)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12460888);
            return;
        }
        // Reads follow the write order, not the declaration order. All three are strings, so a
        // mismatch fills the wrong field instead of failing.
        this.url = in.readString();
        this.ua = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<PageInfo> CREATOR = new Parcelable.Creator<PageInfo>() {
        @Override // android.os.Parcelable.Creator
        public PageInfo createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor; an empty or shorter parcel is handled by
            // whatever Parcel.readString returns there.
            return new PageInfo(source);
        }

        @Override // android.os.Parcelable.Creator
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };
}
