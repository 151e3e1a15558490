package com.meituan.android.qcsc.business.util;

/**
 * The place the trip being previewed starts from (0, 0 when none is held).
 */
public class LocationHolder {

    private static final LocationHolder INSTANCE = new LocationHolder();

    public volatile double latitude;
    public volatile double longitude;

    public static LocationHolder getInstance() {
        return INSTANCE;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
