/*
 * Latitude/longitude pair that Gson fills through the serialized names and that can cross Android
 * component boundaries as a Parcelable. CREATOR rebuilds each instance through the Parcel
 * constructor, which must read the two doubles in the same order writeToParcel writes them.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class Coordinate implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        public Coordinate createFromParcel(Parcel parcel) {
            return new Coordinate(parcel);
        }

        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;

    /**
     * 0 because only two doubles are written, with no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves both coordinates at 0.0 until a caller or Gson sets the fields.
     */
    public Coordinate() {
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15608371)) {
            PatchProxy.accessDispatch(args, this, redirect, 15608371);
            return;
        }
        // Latitude first, then longitude, is the parcel layout. Changing this order without
        // changing the Parcel constructor would swap the two values on the receiving side.
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
    }

    public Coordinate(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15081633)) {
            PatchProxy.accessDispatch(args, this, redirect, 15081633);
            return;
        }
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
    }
}
