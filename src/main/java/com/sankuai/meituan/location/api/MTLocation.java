package com.sankuai.meituan.location.api;

/**
 * One fix of the location service: where and when.
 */
public class MTLocation {

    /**
     * Why a locating gave no fix.
     */
    public enum LocationStatus {
        FAILED
    }

    public double latitude;
    public double longitude;
    public long timestamp;

    public MTLocation(double latitude, double longitude, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
