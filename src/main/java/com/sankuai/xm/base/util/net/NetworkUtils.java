/*
 * Maps an Android NetworkInfo to one of the kind constants, and keeps a last-known kind that other
 * code stores through setCurrentNetType. isNetworkAvailable asks ConnectivityManager afresh on
 * every call, while getNetworkType only returns the stored value.
 */
package com.sankuai.xm.base.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Kinds of network the chat SDK tells apart: 0 none, 1 Wi-Fi, 2 2G, 3 3G, 4 4G, 5 another
 * connection; the connection watcher keeps the current one here.
 */
public class NetworkUtils {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_OTHER = 5;

    /**
     * It is volatile so that a value written on one thread is seen by readers on others; it stays
     * NET_NONE until it is first set.
     */
    private static volatile int currentNetType = NET_NONE;

    public static int getNetType(NetworkInfo info) {
        // A missing or disconnected network counts as none, whatever its type.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        // Any connection other than Wi-Fi and mobile, for example Ethernet, is NET_OTHER without
        // its subtype being looked at.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_OTHER;
        }
        // Mobile subtypes are grouped by generation; a subtype not listed here, for example
        // NETWORK_TYPE_NR, falls to NET_OTHER.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_OTHER;
        }
    }

    public static void setCurrentNetType(int netType) {
        currentNetType = netType;
    }

    /** Whether the device has a connected network now. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager reports no network instead of failing.
        return manager != null && getNetType(manager.getActiveNetworkInfo()) != NET_NONE;
    }

    /** The kind of network last seen by the connection watcher. */
    public static int getNetworkType() {
        // Makes no system query, so the result can differ from isNetworkAvailable until the next
        // set.
        return currentNetType;
    }
}
