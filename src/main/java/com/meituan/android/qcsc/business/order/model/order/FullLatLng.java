/*
 * A latitude and longitude pair in doubles, filled by Gson through the SerializedName keys, built
 * directly through the two-argument constructor, or rebuilt from a Parcel through CREATOR.
 * writeToParcel writes latitude then longitude, and the Parcel constructor reads them back in that
 * same order.
 */
package com.meituan.android.qcsc.business.order.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FullLatLng implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;


    public FullLatLng(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 706788)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 706788);
            return;
        }
        // Latitude is read first, then longitude, matching writeToParcel; swapping the order would
        // silently swap the coordinates.
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 16071602)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 16071602);
            return;
        }
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public static final Creator<FullLatLng> CREATOR = new Creator<FullLatLng>() {
        @Override
        public FullLatLng createFromParcel(Parcel source) {
            return new FullLatLng(source);
        }

        @Override
        public FullLatLng[] newArray(int size) {
            return new FullLatLng[size];
        }
    };

    /**
     * Sets both coordinates as given, with no range check, for points built in code rather than
     * parsed or unparcelled.
     */
    public FullLatLng(double latitude, double longitude) {
        if (PatchProxy.isSupport(new Object[]{latitude, longitude}, this, changeQuickRedirect, 1208672)) {
            PatchProxy.accessDispatch(new Object[]{latitude, longitude}, this, changeQuickRedirect, 1208672);
            return;
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
