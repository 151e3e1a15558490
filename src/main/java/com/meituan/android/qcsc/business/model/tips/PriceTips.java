/*
 * Carries three PriceTip entries that Gson parses from the JSON keys "100", "101" and "102", and
 * lets the set travel between Android components in a Parcel. A Parcel stores no field names, so
 * writeToParcel and the Parcel constructor in each class must handle fields in the same order.
 * Each Parcel method first checks PatchProxy; when PatchProxy reports support, the call is
 * dispatched there and the method's own body is skipped.
 */
package com.meituan.android.qcsc.business.model.tips;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PriceTips implements Parcelable {
    /**
     * Android looks up CREATOR to rebuild a PriceTips from a Parcel, and it simply calls the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<PriceTips> CREATOR = new Parcelable.Creator<PriceTips>() {
        @Override
        public PriceTips createFromParcel(Parcel parcel) {
            return new PriceTips(parcel);
        }

        @Override
        public PriceTips[] newArray(int i) {
            return new PriceTips[i];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("100")
    public PriceTip priceTip100;

    @SerializedName("101")
    public PriceTip priceTip101;

    @SerializedName("102")
    public PriceTip priceTip102;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method, accessDispatch runs in its place and
        // nothing below is written.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1384900)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1384900);
            return;
        }
        // A null tip is written as a null marker and comes back as null from readParcelable, so
        // tips missing from the JSON survive the round trip.
        parcel.writeParcelable(this.priceTip100, i);
        parcel.writeParcelable(this.priceTip101, i);
        parcel.writeParcelable(this.priceTip102, i);
    }

    public PriceTips(Parcel parcel) {
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15857737)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15857737);
            return;
        }
        // Reads must follow the write order of 100, 101, then 102, and swapping two lines would
        // silently put one tip's data into another field. The PriceTip class loader is passed so
        // the nested type can be found.
        this.priceTip100 = (PriceTip) parcel.readParcelable(PriceTip.class.getClassLoader());
        this.priceTip101 = (PriceTip) parcel.readParcelable(PriceTip.class.getClassLoader());
        this.priceTip102 = (PriceTip) parcel.readParcelable(PriceTip.class.getClassLoader());
    }

    public static class PriceTip implements Parcelable {
        public static final Parcelable.Creator<PriceTip> CREATOR = new Parcelable.Creator<PriceTip>() {
            @Override
            public PriceTip createFromParcel(Parcel parcel) {
                return new PriceTip(parcel);
            }

            @Override
            public PriceTip[] newArray(int i) {
                return new PriceTip[i];
            }
        };
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("1")
        public String primaryText;

        @SerializedName("2")
        public String secondaryText;

        @SerializedName("12")
        public String tipText12;

        @SerializedName("dayTime")
        public int dayTime;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Object[] objArr = {parcel, new Integer(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9116124)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9116124);
                return;
            }
            // Fields are written as primaryText, secondaryText, tipText12, then dayTime, and the
            // constructor below reads them back one for one. A new field must be added at the same
            // position in both places.
            parcel.writeString(this.primaryText);
            parcel.writeString(this.secondaryText);
            parcel.writeString(this.tipText12);
            parcel.writeInt(this.dayTime);
        }

        public PriceTip(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11346658)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11346658);
                return;
            }
            this.primaryText = parcel.readString();
            this.secondaryText = parcel.readString();
            this.tipText12 = parcel.readString();
            this.dayTime = parcel.readInt();
        }
    }
}
