/*
 * Classifies the device's current connection into a coarse label. It reads the active network from
 * ConnectivityManager, sorts out no connection, Wi-Fi and other non-mobile types first, and maps
 * the radio subtype to a generation only for mobile.
 */
package com.meituan.android.neohybrid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class PrefetchTracker {

    private PrefetchTracker() {
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "UNKNOWN" for another connection, or "NONE" when there is
     * no connection or it can't be read.
     */
    @SuppressWarnings("MissingPermission")
    public static String getNetworkType(Context context) {
        // With no context there is nothing to query, so it answers as if offline.
        if (context == null) {
            return "NONE";
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getSystemService may return null, and a null NetworkInfo means there is no active
            // network; both end as "NONE" on the next check.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // A network that exists but is not connected, for example one still connecting, also
            // counts as none.
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            // Any type that is neither Wi-Fi nor mobile, such as Ethernet, gets no generation and
            // is reported as "UNKNOWN".
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "UNKNOWN";
            }
            // Subtypes are grouped by radio generation, so HSPAP gives "3G" and LTE gives "4G"; a
            // subtype missing from every group falls to "UNKNOWN".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "UNKNOWN";
            }
        } catch (Exception e) {
            // A failure while reading network state, such as a SecurityException when the
            // network-state permission is missing, is reported as no connection.
            return "NONE";
        }
    }
}
