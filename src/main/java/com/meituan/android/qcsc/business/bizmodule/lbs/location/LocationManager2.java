package com.meituan.android.qcsc.business.bizmodule.lbs.location;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.qcs.android.location.client.DeviceLocation;

/**
 * The device's last known position for screens that only need a fix, not the locating itself.
 */
public class LocationManager2 {
    private static final LocationManager2 INSTANCE = new LocationManager2();

    public static LocationManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * The last fix the city lookup received, or null while there is none.
     */
    public DeviceLocation getLastLocation() {
        QcsLocation location = CityLocationManager.getInstance().getLastLocation2();
        if (location == null) {
            return null;
        }
        return new DeviceLocation(location);
    }
}
