/*
 * Holds the driver's remaining time as a long and remaining distance as an int, filled by Gson and
 * passed between components as a Parcelable. The Parcel constructor reads the long and then the
 * int, matching the order writeToParcel writes them. Changing the order on one side alone misreads
 * both values.
 */
package com.meituan.android.qcsc.business.order.model.trip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DriverRemainInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("time")
    public long time;

    @SerializedName("distance")
    public int distance;

    /**
     * Leaves time and distance at 0, for code that builds the object directly.
     */
    public DriverRemainInfo() {

    }

    public DriverRemainInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 4148598)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 4148598);
            return;
        }
        // readLong comes first to match writeLong; swapping the reads would pull mismatched bytes
        // into both fields.
        time = in.readLong();
        distance = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 6051304)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 6051304);
            return;
        }
        // Both fields are primitives, so unlike object fields no null marker is needed.
        dest.writeLong(time);
        dest.writeInt(distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DriverRemainInfo> CREATOR = new Creator<DriverRemainInfo>() {
        @Override
        public DriverRemainInfo createFromParcel(Parcel in) {
            return new DriverRemainInfo(in);
        }

        @Override
        public DriverRemainInfo[] newArray(int size) {
            return new DriverRemainInfo[size];
        }
    };
}
