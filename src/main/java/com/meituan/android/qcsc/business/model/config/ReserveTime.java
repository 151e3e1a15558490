/*
 * Gson-mapped reservation window holding reserveStartTime, reserveEndTime, serverTime and
 * timeInterval as longs, plus a showTitle string. It is parcelled as those four longs followed by
 * the title. @Keep keeps the class and its fields through code shrinking.
 */
package com.meituan.android.qcsc.business.model.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ReserveTime implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("reserveStartTime")
    public long reserveStartTime;
    @SerializedName("reserveEndTime")
    public long reserveEndTime;
    @SerializedName("serverTime")
    public long serverTime;
    @SerializedName("timeInterval")
    public long timeInterval;
    @SerializedName("showTitle")
    public String showTitle;

    public ReserveTime() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a Robust patch loaded, the patch writes the parcel and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{
                dest, flags
        }, this, changeQuickRedirect, 14611595)) {
            PatchProxy.accessDispatch(new Object[]{
                    dest, flags
            }, this, changeQuickRedirect, 14611595);
        } else {
            dest.writeLong(this.reserveStartTime);
            dest.writeLong(this.reserveEndTime);
            // timeInterval is written before serverTime, the reverse of declaration order. The
            // constructor reads in the same swapped order. Since both are longs, any mismatch
            // between the two sides would silently exchange their values.
            dest.writeLong(this.timeInterval);
            dest.writeLong(this.serverTime);
            dest.writeString(this.showTitle);
        }
    }

    public ReserveTime(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{
                in
        }, this, changeQuickRedirect, 8994921)) {
            PatchProxy.accessDispatch(new Object[]{
                    in
            }, this, changeQuickRedirect, 8994921);
        } else {
            this.reserveStartTime = in.readLong();
            this.reserveEndTime = in.readLong();
            this.timeInterval = in.readLong();
            this.serverTime = in.readLong();
            // The title is read last, matching its write position after all four longs.
            this.showTitle = in.readString();
        }
    }

    /**
     * Android uses this CREATOR to rebuild ReserveTime objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ReserveTime> CREATOR = new Parcelable.Creator<ReserveTime>() {
        @Override
        public ReserveTime createFromParcel(Parcel source) {
            return new ReserveTime(source);
        }

        @Override
        public ReserveTime[] newArray(int size) {
            return new ReserveTime[size];
        }
    };
}
