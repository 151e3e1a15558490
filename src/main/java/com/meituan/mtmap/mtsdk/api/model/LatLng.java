/*
 * Holds an immutable latitude/longitude pair and converts it to and from the render SDK's LatLng.
 * equals and hashCode both work on the exact bits of the two doubles, so the class can serve as a
 * hash-map key.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the map in degrees; it travels through parcels as latitude then longitude.
 */
public class LatLng implements Parcelable {

    public final double latitude;
    public final double longitude;

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first double read becomes latitude,
            // matching writeToParcel.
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

    public com.meituan.mtmap.rendersdk.LatLng toRender() {
        return new com.meituan.mtmap.rendersdk.LatLng(latitude, longitude);
    }

    /**
     * The point of a render SDK point; null for null.
     */
    public static LatLng getFromRender(com.meituan.mtmap.rendersdk.LatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so (0.0, 10)
        // and (-0.0, 10) are not equal.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Folds each double's 64 bits into an int the way Double.hashCode does, then combines them
        // with multiplier 31; it uses the same bit patterns as equals, so equal points hash alike.
        long bits = Double.doubleToLongBits(latitude);
        int result = (int) (bits ^ (bits >>> 32));
        bits = Double.doubleToLongBits(longitude);
        return 31 * result + (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
