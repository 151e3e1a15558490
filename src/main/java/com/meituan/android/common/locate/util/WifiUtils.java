/*
 * Answers small device questions for the locator: whether Wi-Fi is on, whether it carries the
 * active network, and whether the phone roams. Each of these gives false when the service is
 * missing or throws. It also checks macs, turns them into numbers and cleans SSIDs.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Small Wi-Fi helpers: the state of the Wi-Fi, the network and mac address forms.
 */
public class WifiUtils {
    private static final Pattern MAC_PATTERN = Pattern.compile("^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$");

    public static boolean wifiEnabled(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager != null && wifiManager.isWifiEnabled();
        } catch (Throwable t) {
            LogUtils.log(WifiUtils.class, t);
            return false;
        }
    }

    /** The token names the caller of the privacy-checked call; the answer is the same. */
    public static boolean wifiEnabled(Context context, String token) {
        // The token is not used; the result matches wifiEnabled(Context).
        return wifiEnabled(context);
    }

    public static boolean wifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // True only when the active network is connected and is of the Wi-Fi type; mobile data
            // gives false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Throwable t) {
            LogUtils.log(WifiUtils.class, t);
            return false;
        }
    }

    public static boolean isRoaming(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.isNetworkRoaming();
        } catch (Throwable t) {
            LogUtils.log(WifiUtils.class, t);
            return false;
        }
    }

    /** A mac of six hex pairs that is neither all zeros nor the broadcast address. */
    public static boolean isValidMac(String mac) {
        // The pattern takes upper or lower hex digits; separators other than colons fail.
        if (TextUtils.isEmpty(mac) || !MAC_PATTERN.matcher(mac).matches()) {
            return false;
        }
        // The broadcast check ignores case, so "FF:FF:FF:FF:FF:FF" is rejected as well.
        return !"00:00:00:00:00:00".equals(mac) && !"ff:ff:ff:ff:ff:ff".equalsIgnoreCase(mac);
    }

    /** The mac as a number, 0 when it is not a valid mac. */
    public static long getMac(String mac) {
        if (!isValidMac(mac)) {
            return 0;
        }
        // Twelve hex digits fit in a long without overflow; e.g. "00:1A:2B:3C:4D:5E" becomes
        // 0x001A2B3C4D5E.
        return Long.parseLong(mac.replace(":", ""), 16);
    }

    public static String getRightSsid(ScanResult scanResult) {
        return scanResult == null ? "" : trimQuotes(scanResult.SSID);
    }

    public static String getRightSsid(WifiInfo wifiInfo) {
        return wifiInfo == null ? "" : trimQuotes(wifiInfo.getSSID());
    }

    private static String trimQuotes(String ssid) {
        // Null and the "<unknown ssid>" text both become "".
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // Quotes are stripped only as a pair. A name wrapped in double quotes, e.g. "Home" with
        // its quotes, gives Home, while a lone quote or an unquoted name stays as is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
