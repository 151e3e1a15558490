package com.sankuai.meituan.location.api;

import com.meituan.android.common.locate.util.LocationUtils;

/**
 * The entry of the location SDK: here only the fingerprint of the phone's surroundings (Wi-Fi and
 * beacons) that the locate module collects, for a privacy scene.
 */
public class MTLocationManager {
    public static final MTLocationManager INSTANCE = new MTLocationManager();

    public static MTLocationManager instance() {
        return INSTANCE;
    }

    /** The fingerprint: the cached one when isCache, otherwise a fresh one, gzipped. */
    public String locationFingerprint(String sceneToken, boolean isCache) {
        return isCache ? LocationUtils.getLocationFingerprintCache() : LocationUtils.getLocationFingerprintWithGzip();
    }
}
