/*
 * Holds three TimeTip entries that Gson parses from the JSON keys "1", "12" and "2", and makes
 * them Parcelable. Writing and reading pass the same PatchProxy check used elsewhere, then move
 * the fields in a fixed order that both sides must share.
 */
package com.meituan.android.qcsc.business.model.tips;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeTips implements Parcelable {
    public static final Parcelable.Creator<TimeTips> CREATOR = new Parcelable.Creator<TimeTips>() {
        @Override
        public TimeTips createFromParcel(Parcel parcel) {
            return new TimeTips(parcel);
        }

        @Override
        public TimeTips[] newArray(int i) {
            return new TimeTips[i];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declaration order does not matter to the Parcel; only the order inside writeToParcel and the
     * Parcel constructor does.
     */
    @SerializedName("1")
    public TimeTip timeTip1;

    @SerializedName("12")
    public TimeTip timeTip12;

    @SerializedName("2")
    public TimeTip timeTip2;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3021257)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3021257);
            return;
        }
        // The write order is timeTip1, timeTip2, then timeTip12, which differs from the
        // declaration order. The constructor reads in this same order, so changing one side means
        // changing the other.
        parcel.writeParcelable(this.timeTip1, i);
        parcel.writeParcelable(this.timeTip2, i);
        parcel.writeParcelable(this.timeTip12, i);
    }

    public TimeTips(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1572951)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1572951);
            return;
        }
        // Each readParcelable returns null wherever a null tip was written.
        this.timeTip1 = (TimeTip) parcel.readParcelable(TimeTip.class.getClassLoader());
        this.timeTip2 = (TimeTip) parcel.readParcelable(TimeTip.class.getClassLoader());
        this.timeTip12 = (TimeTip) parcel.readParcelable(TimeTip.class.getClassLoader());
    }

    /**
     * Each TimeTip pairs an int bizType with its tips string, and its own CREATOR lets the outer
     * Parcel rebuild it.
     */
    public static class TimeTip implements Parcelable {
        public static final Parcelable.Creator<TimeTip> CREATOR = new Parcelable.Creator<TimeTip>() {
            @Override
            public TimeTip createFromParcel(Parcel parcel) {
                return new TimeTip(parcel);
            }

            @Override
            public TimeTip[] newArray(int i) {
                return new TimeTip[i];
            }
        };
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("bizType")
        public int bizType;

        @SerializedName("tips")
        public String tips;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Object[] objArr = {parcel, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3872524)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3872524);
                return;
            }
            // The int bizType is written before the tips string, and the constructor reads them
            // back in that order. A null tips string round-trips as null.
            parcel.writeInt(this.bizType);
            parcel.writeString(this.tips);
        }

        public TimeTip(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8766912)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8766912);
                return;
            }
            // This must mirror writeToParcel, because reading the string first would treat the
            // int's position as string data and misalign the rest.
            this.bizType = parcel.readInt();
            this.tips = parcel.readString();
        }
    }
}
