/*
 * Bundles a lifecycle, an appId and MSCAppLifecycleParams into one Parcelable, so an event can be
 * handed to MSCAppLifecycleEvent and turned back into the arguments of dispatchLifecycle in
 * ipcListener. The write order is lifecycle, appId, params, and the Parcel constructor reads in
 * that same order.
 */
package com.meituan.msc.modules.api.appLifecycle;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCAppLifecycleParcel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Written with writeParcelable, so the lifecycle type is itself Parcelable.
     */
    public MSCAppLifecycle lifecycle;
    public String appId;
    public MSCAppLifecycleParams params;

    public MSCAppLifecycleParcel(MSCAppLifecycle lifecycle, String appId, MSCAppLifecycleParams params) {
        Object[] objArr = {lifecycle, appId, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15880117)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15880117);
            return;
        }
        this.lifecycle = lifecycle;
        this.appId = appId;
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7196871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7196871);
            return;
        }
        // writeParcelable records the class name ahead of the object's own data and writes a null
        // marker for null, so a null lifecycle or params comes back as null.
        dest.writeParcelable(this.lifecycle, 0);
        dest.writeString(this.appId);
        dest.writeParcelable(this.params, 0);
    }

    public MSCAppLifecycleParcel(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14906316)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14906316);
            return;
        }
        // Each read passes the class loader of the expected type, so readParcelable can resolve
        // that class and its CREATOR on the reading side.
        this.lifecycle = (MSCAppLifecycle) in.readParcelable(MSCAppLifecycle.class.getClassLoader());
        this.appId = in.readString();
        this.params = (MSCAppLifecycleParams) in.readParcelable(MSCAppLifecycleParams.class.getClassLoader());
    }

    /**
     * createFromParcel delegates to the Parcel constructor above, and newArray only allocates an
     * empty array of the given size.
     */
    public static final Parcelable.Creator<MSCAppLifecycleParcel> CREATOR = new Parcelable.Creator<MSCAppLifecycleParcel>() {
        @Override
        public MSCAppLifecycleParcel createFromParcel(Parcel source) {
            return new MSCAppLifecycleParcel(source);
        }

        @Override
        public MSCAppLifecycleParcel[] newArray(int size) {
            return new MSCAppLifecycleParcel[size];
        }
    };
}
