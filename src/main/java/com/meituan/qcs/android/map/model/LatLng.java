/*
 * Holds an immutable latitude and longitude pair and moves it through a Parcel by writing both
 * doubles in field order and reading them back in that order. Equality compares each coordinate
 * with Double.compare, and hashCode folds the bit patterns of both, so equal points hash alike.
 */
package com.meituan.qcs.android.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the app's map, whatever the map vendor: latitude and longitude in degrees. Pages
 * keep it in their state bundles, so it is parcelable.
 */
public class LatLng implements Parcelable {
    public final double latitude;
    public final double longitude;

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
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readDouble gives latitude,
            // matching the order writeToParcel wrote them in.
            return new LatLng(source.readDouble(), source.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==, which
        // keeps equals in line with the bit patterns hashCode uses.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "LatLng(" + latitude + "," + longitude + ")";
    }
}
