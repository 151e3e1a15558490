package com.meituan.android.common.locate.controller;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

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

    /**
     * Keeps the address that the network locator's answer put into the location's extras
     * ("address", "province", "city", "district", "detail", "adcode", "cityid_mt"); nothing
     * without an address.
     */
    public static void addGeoHashFromGears(Context context, Location location) {
        Bundle extras = location == null ? null : location.getExtras();
        if (extras == null || TextUtils.isEmpty(extras.getString("address"))) {
            return;
        }
        GeoCoderInfo info = new GeoCoderInfo();
        info.setInfo(extras.getString("address"));
        info.setProvince(extras.getString("province", ""));
        info.setCity(extras.getString("city", ""));
        info.setDistrict(extras.getString("district", ""));
        info.setDetail(extras.getString("detail", ""));
        info.setAdcode(extras.getString("adcode", ""));
        info.setMtCityID(extras.getLong("cityid_mt", -1));
        putReGeoInfo(location, info);
    }
}
