/*
 * Holds the device fingerprint that gets serialized to JSON: the connected Wi-Fi network, a short
 * list of scanned networks and a location, each under the name in its SerializedName annotation.
 * Constructors fill every field with empty strings, zeros or empty objects, so a fresh instance
 * serializes with all keys present instead of having Gson skip nulls.
 */
package com.meituan.qcs.fingerprint;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户设备指纹
 */
public class FingerprintInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("wifimac")
    public WifiMac wifiMac;

    @SerializedName("wifimaclist")
    public List<WifiMac> wifiMacList;

    @SerializedName("location")
    public Location2 location;

    public FingerprintInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7665791)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7665791);
            return;
        }
        wifiMac = new WifiMac();
        // Starts with a capacity of 1 only; the manager replaces this list with up to five scanned
        // entries.
        wifiMacList = new ArrayList<>(1);
        location = new Location2();
    }

    public static class WifiMac {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("bssid")
        public String bssid;

        @SerializedName("ssid")
        public String ssid;

        public WifiMac() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13223597)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13223597);
                return;
            }
            bssid = "";
            ssid = "";
        }
    }

    public static class Location2 {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("latitude")
        public double latitude;

        @SerializedName("longitude")
        public double longitude;

        @SerializedName("timestamp")
        public long timestamp;

        public Location2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1240905)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1240905);
                return;
            }
            // Zero latitude, longitude and timestamp stay in place when the hook's location cannot
            // be read.
            latitude = 0;
            longitude = 0;
            timestamp = 0;
        }
    }
}
