/*
 * Result of the plain fingerprint calls: data is the full fingerprint JSON, beacons is a JSON
 * array string cut to the requested count, and wifiInfo describes the connected Wi-Fi entry.
 */
package com.meituan.msi.location.api;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class LocationFingerprintResult {
    public String data;
    public String beacons;
    public WifiInfo wifiInfo;
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiSupport
    public static class WifiInfo {
        public int wifiStrength;
        /**
         * Index of the connected entry within "wifi_towers"; stays 0 when none is connected, the
         * same as index 0.
         */
        public int wifiCur;
        public String wifiMac;
        public String wifiName;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
