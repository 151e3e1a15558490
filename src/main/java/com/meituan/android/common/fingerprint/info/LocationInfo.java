/*
 * A mutable latitude and longitude pair in public fields, also readable through getters; the
 * no-argument constructor leaves both at 0.0.
 */
package com.meituan.android.common.fingerprint.info;

/**
 * A cached location put into the fingerprint.
 */
public class LocationInfo {

    public double latitude;
    public double longitude;

    public LocationInfo() {
    }

    public LocationInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
