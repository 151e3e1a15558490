/*
 * Reads the connectivity, telephony and Wi-Fi system services of the given context and turns each
 * into a plain answer. A null context, a missing service or an exception caught in the service
 * calls yields a neutral value instead: null, false, "none" or "". activeNetwork feeds both
 * isNetworkConnected and getNetworkType.
 */
package com.meituan.android.common.metricx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the metrics SDK.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // Throwable is caught so a SecurityException, such as from a missing network-state
        // permission, answers null instead of failing.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile", or "none" when not connected.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as ethernet or Bluetooth, is reported as
        // "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The operator of the mobile network (MCC and MNC), or "" when unknown.
     */
    public static String getMccMnc(Context context) {
        if (context == null) {
            return "";
        }
        try {
            android.telephony.TelephonyManager manager = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator string is the MCC digits followed by the MNC digits; a null from the
            // service becomes "".
            return manager == null || manager.getNetworkOperator() == null ? "" : manager.getNetworkOperator();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether the active network goes through a VPN.
     */
    public static boolean isVpnOn(Context context) {
        // getActiveNetwork and getNetworkCapabilities need API 23, so older devices always answer
        // false.
        if (context == null || android.os.Build.VERSION.SDK_INT < 23) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            // Only the active network is checked; with no active network the capabilities are
            // null, giving false.
            android.net.NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            return capabilities != null && capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The name of the connected Wi-Fi network without quotes, or "" when none or not readable.
     */
    public static String getWifiName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            android.net.wifi.WifiManager manager = (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (manager == null || manager.getConnectionInfo() == null) {
                return "";
            }
            String ssid = manager.getConnectionInfo().getSSID();
            // Android reports "<unknown ssid>" when the name can't be read, such as without
            // location permission; that becomes "".
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            // The system wraps a UTF-8 name in double quotes; every quote is removed, so
            // "\"Home\"" gives Home, and quotes inside the name go too.
            return ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }
}
