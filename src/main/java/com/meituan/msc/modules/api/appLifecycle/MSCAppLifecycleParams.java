/*
 * Carries the three optional strings of a lifecycle event (pagePath, query and extraData) and
 * flattens them into an Android Parcel and back, so MSCAppLifecycleParcel can nest them.
 * writeToParcel and the Parcel constructor must keep the same field order, because a parcel holds
 * values by position, not by name.
 */
package com.meituan.msc.modules.api.appLifecycle;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nullable;

public class MSCAppLifecycleParams implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public String pagePath;

    @Nullable
    public String query;

    @Nullable
    public String extraData;

    /**
     * Any of the three may be null; MSCAppLifecycleIPCUtils passes its arg as pagePath.
     */
    public MSCAppLifecycleParams(@Nullable String pagePath, @Nullable String query, @Nullable String extraData) {
        Object[] objArr = {pagePath, query, extraData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15492120)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15492120);
            return;
        }
        this.pagePath = pagePath;
        this.query = query;
        this.extraData = extraData;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13839345)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13839345);
        } else {
            // Parcel.writeString accepts null and readString gives it back as null, so null fields
            // survive the round trip.
            dest.writeString(this.pagePath);
            dest.writeString(this.query);
            dest.writeString(this.extraData);
        }
    }

    /**
     * Leaves all three fields null.
     */
    public MSCAppLifecycleParams() {
    }

    public MSCAppLifecycleParams(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8026010)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8026010);
            return;
        }
        // Reads in exactly the order writeToParcel wrote; swapping two lines would silently swap
        // values, for example putting query text into pagePath.
        this.pagePath = in.readString();
        this.query = in.readString();
        this.extraData = in.readString();
    }

    /**
     * readParcelable in MSCAppLifecycleParcel finds this CREATOR to rebuild the nested params.
     */
    public static final Parcelable.Creator<MSCAppLifecycleParams> CREATOR = new Parcelable.Creator<MSCAppLifecycleParams>() {
        @Override
        public MSCAppLifecycleParams createFromParcel(Parcel source) {
            return new MSCAppLifecycleParams(source);
        }

        @Override
        public MSCAppLifecycleParams[] newArray(int size) {
            return new MSCAppLifecycleParams[size];
        }
    };
}
