package com.meituan.android.common.locate.locator;

import android.location.Location;

import com.meituan.android.common.locate.provider.GpsInfo;

/**
 * Told of the system GPS's state: switched on or off, its satellites, and each fix.
 */
public interface IGpsStateListener {
    void onGpsEnable();

    void onGpsDisable();

    void onGpsInfoRefresh(GpsInfo gpsInfo);

    void onGpsResultGot(Location location);
}
