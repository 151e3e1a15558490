package com.meituan.android.common.locate.provider;

import android.location.Location;

/**
 * The last raw GPS fix, with the time (ms since boot) it was got.
 */
public class CacheLocationInfoProvider {
    private static volatile Location sLastGpsLocation;
    private static volatile long sLastGpsElapsedTime;

    public static void setLastGpsCachedLocation(Location location, long elapsedRealtime) {
        if (location == null) {
            return;
        }
        sLastGpsLocation = new Location(location);
        sLastGpsElapsedTime = elapsedRealtime;
    }

    public static Location getLastGpsCachedLocation() {
        return sLastGpsLocation;
    }

    public static long getLastGpsCachedTime() {
        return sLastGpsElapsedTime;
    }
}
