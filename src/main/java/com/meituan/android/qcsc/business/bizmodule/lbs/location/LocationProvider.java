package com.meituan.android.qcsc.business.bizmodule.lbs.location;

/**
 * Where the trip pages start and end the tracking of the rider's location for an order in
 * service; nothing here reads the tracking, so these calls keep no state.
 */
public class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public void setTracking(boolean tracking, String orderId) {
    }

    public void stopTracking() {
    }
}
