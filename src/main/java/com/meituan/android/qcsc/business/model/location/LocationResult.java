package com.meituan.android.qcsc.business.model.location;

/**
 * The place a device location was resolved to, with whether that place is served.
 */
public class LocationResult {
    public GeoLocation geoLocation;
    public boolean supportTaxi;

    public LocationResult(GeoLocation geoLocation, boolean supportTaxi) {
        this.geoLocation = geoLocation;
        this.supportTaxi = supportTaxi;
    }
}
