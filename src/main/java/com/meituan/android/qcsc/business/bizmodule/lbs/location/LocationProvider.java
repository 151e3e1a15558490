package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import android.text.TextUtils;

/**
 * Whether the rider's location is being tracked for an order in service, and for which one.
 */
public class LocationProvider {

    private static final LocationProvider INSTANCE = new LocationProvider();

    private boolean tracking;
    private String orderId;

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Starts (true) or ends tracking for the order; ending it for another order than the tracked
     * one changes nothing.
     */
    public synchronized void setTracking(boolean tracking, String orderId) {
        if (tracking) {
            this.tracking = true;
            this.orderId = orderId;
        } else if (this.orderId == null || TextUtils.equals(this.orderId, orderId)) {
            this.tracking = false;
        }
    }

    public synchronized void stopTracking() {
        this.tracking = false;
        this.orderId = null;
    }

    public synchronized boolean isTracking() {
        return tracking;
    }
}
