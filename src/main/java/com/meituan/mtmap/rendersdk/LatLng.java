/*
 * Holds an immutable point and carries it through Android parcels as two doubles, latitude first.
 */
package com.meituan.mtmap.rendersdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point as the render SDK takes it, in degrees; it travels through parcels as latitude then
 * longitude.
 */
public class LatLng implements Parcelable {

    public final double latitude;
    public final double longitude;

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first double read becomes latitude,
            // matching the order writeToParcel writes them.
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with createFromParcel; swapped writes would silently swap the
        // coordinates.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
