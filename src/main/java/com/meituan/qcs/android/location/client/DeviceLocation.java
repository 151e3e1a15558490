package com.meituan.qcs.android.location.client;

import android.location.Location;

/**
 * A fix of the device's own position.
 */
public class DeviceLocation extends Location {

    public DeviceLocation(String provider) {
        super(provider);
    }

    public DeviceLocation(Location location) {
        super(location);
    }
}
