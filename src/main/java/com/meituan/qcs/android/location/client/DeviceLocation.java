package com.meituan.qcs.android.location.client;

import android.location.Location;

/**
 * A location of this device as the location client hands it out: the platform location plus the
 * sub provider and vendor that produced it and the time it reached the client.
 */
public class DeviceLocation extends Location {
    /**
     * Finer source inside the provider, e.g. "wifi" or "cell"; may be null.
     */
    public String subProvider;
    /**
     * Vendor of the location SDK that produced it: "gd", "mt" or "tc"; may be null.
     */
    public String vendor;
    /**
     * When the client received the location, in milliseconds.
     */
    public long callbackTime;

    public DeviceLocation(String provider) {
        super(provider);
    }

    public DeviceLocation(Location location) {
        super(location);
    }

    public String getSubProvider() {
        return subProvider;
    }

    public String getVendor() {
        return vendor;
    }

    public long getCallbackTime() {
        return callbackTime;
    }

    /**
     * A location is valid when it has a fix time and coordinates inside the earth's ranges other
     * than exactly (0, 0).
     */
    public boolean isValid() {
        double lat = getLatitude();
        double lng = getLongitude();
        if (getTime() <= 0) {
            return false;
        }
        if (lat == 0 && lng == 0) {
            return false;
        }
        return lat >= -90 && lat <= 90 && lng >= -180 && lng <= 180;
    }
}
