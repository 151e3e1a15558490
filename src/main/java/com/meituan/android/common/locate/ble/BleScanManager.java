package com.meituan.android.common.locate.ble;

import com.meituan.android.common.locate.provider.BLEInfo;
import com.meituan.android.common.locate.reporter.BleInfoUploadManager;
import com.meituan.android.common.locate.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Bluetooth beacons the scan saw lately, for the locate requests.
 */
public class BleScanManager {
    /** Beacons older than this are left out of a request. */
    public static final long BEACON_MAX_AGE_MILLIS = 60 * 1000L;
    private static volatile BleScanManager sInstance;

    public static BleScanManager getInstance() {
        if (sInstance == null) {
            synchronized (BleScanManager.class) {
                if (sInstance == null) {
                    sInstance = new BleScanManager();
                }
            }
        }
        return sInstance;
    }

    /** The beacons of the last minute (mac, rssi, age in ms) for the request named by from. */
    public JSONArray getBeaconJsonArray(String from) {
        JSONArray beacons = new JSONArray();
        long now = System.currentTimeMillis();
        try {
            for (BLEInfo.PlainBle ble : BleInfoUploadManager.plainBles) {
                long age = now - ble.updateTime;
                if (age > BEACON_MAX_AGE_MILLIS) {
                    continue;
                }
                JSONObject beacon = new JSONObject();
                beacon.put("mac", ble.deviceMac);
                beacon.put("rssi", ble.rssi);
                beacon.put("age", age);
                beacons.put(beacon);
            }
        } catch (Throwable t) {
            LogUtils.log(BleScanManager.class, t);
        }
        LogUtils.d("BleScanManager " + from + " beacons: " + beacons.length());
        return beacons;
    }
}
