/*
 * Carries two long values, initTime and wholeTime, through an Android Parcel. writeToParcel writes
 * them in that order, and CREATOR rebuilds an instance through the Parcel constructor, which reads
 * them in the same order. The no-argument constructor leaves both values at 0 until a caller sets
 * them.
 */
package com.sankuai.titans.debug.adapter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerformDataInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long initTime;
    public long wholeTime;

    public PerformDataInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport returns true for this key, accessDispatch takes the call and
        // both writes are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 719702)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 719702);
            return;
        }
        // Each writeLong stores a full 64-bit value, so the numbers are not narrowed in transit.
        dest.writeLong(this.initTime);
        dest.writeLong(this.wholeTime);
    }

    public PerformDataInfo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The same guard applies here under a different key. When it matches, the method returns
        // early and both fields keep their default of 0.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3497447)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3497447);
            return;
        }
        // The order must match writeToParcel: initTime, then wholeTime. Both are longs, so
        // reversing it would swap the values silently.
        this.initTime = in.readLong();
        this.wholeTime = in.readLong();
    }

    public static final Parcelable.Creator<PerformDataInfo> CREATOR = new Parcelable.Creator<PerformDataInfo>() {
        @Override // android.os.Parcelable.Creator
        public PerformDataInfo createFromParcel(Parcel source) {
            // Builds the instance by reading from the parcel, so the read order in the constructor
            // decides which value lands in each field.
            return new PerformDataInfo(source);
        }

        @Override // android.os.Parcelable.Creator
        public PerformDataInfo[] newArray(int size) {
            return new PerformDataInfo[size];
        }
    };
}
