package com.meituan.android.common.locate.controller;

import android.location.Location;

import com.meituan.android.common.locate.model.GeoCoderInfo;
import com.meituan.android.common.locate.model.Geohash;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Addresses already known, by the 7-character geohash (about 150 m) of their point.
 */
public class GeoController {
    private static final int PRECISION = 7;
    private static final int MAX_ENTRIES = 50;
    private static final Map<String, GeoCoderInfo> sCache = new LinkedHashMap<String, GeoCoderInfo>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, GeoCoderInfo> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    /** The known address near the location, null when none is known. */
    public static GeoCoderInfo getReGeoInfo(Location location) {
        if (location == null) {
            return null;
        }
        synchronized (sCache) {
            return sCache.get(Geohash.from(location.getLatitude(), location.getLongitude(), PRECISION).toBase32String());
        }
    }

    public static void putReGeoInfo(Location location, GeoCoderInfo info) {
        if (location == null || info == null) {
            return;
        }
        synchronized (sCache) {
            sCache.put(Geohash.from(location.getLatitude(), location.getLongitude(), PRECISION).toBase32String(), info);
        }
    }
}
