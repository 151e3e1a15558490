package com.sankuai.meituan.location.api;

/**
 * One fix of the location service: where and when.
 */
public class MTLocation {

    /**
     * Why a locating gave no fix.
     */
    public enum LocationStatus {
        FAILED, SUCCESS, EXCEPTION
    }

    /**
     * The coordinate system of a fix; the service's fixes are GCJ-02, as the maps in China use.
     */
    public enum CoordinateType {
        WGS84, GCJ02
    }

    public double latitude;
    public double longitude;
    public long timestamp;
    public CoordinateType coordinateType = CoordinateType.GCJ02;
    public LocationStatus statusCode = LocationStatus.SUCCESS;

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

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public LocationStatus getStatusCode() {
        return statusCode;
    }
}
