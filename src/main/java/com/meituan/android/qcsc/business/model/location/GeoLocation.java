package com.meituan.android.qcsc.business.model.location;

import java.io.Serializable;

/**
 * A point picked as a trip's start or end: its coordinates and the name shown for it.
 */
public class GeoLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    public double longitude;
    public double latitude;
    public String name;
    public String poiId;
    public String address;
    /**
     * Metres between this place and the device location it was resolved from.
     */
    public float distance;

    public static GeoLocation create(double longitude, double latitude, String name) {
        GeoLocation location = new GeoLocation();
        location.longitude = longitude;
        location.latitude = latitude;
        location.name = name;
        return location;
    }

    /**
     * The point on the map; null for the (0, 0) of a missing value.
     */
    public com.sankuai.meituan.mapsdk.maps.model.LatLng getLatLng() {
        if (latitude == 0 && longitude == 0) {
            return null;
        }
        return new com.sankuai.meituan.mapsdk.maps.model.LatLng(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The street address; the name when no address is known.
     */
    public String getAddress() {
        return address != null ? address : name;
    }

    public float getDistance() {
        return distance;
    }
}
