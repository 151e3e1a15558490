package com.sankuai.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Questions about the device's current network.
 */
public class NetworkUtils {

    /**
     * True when the active network is connected and is Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = connectedNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        return connectedNetwork(context) != null;
    }

    /**
     * The active network when it is connected, else (or when the system can't be asked) null.
     */
    private static NetworkInfo connectedNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info : null;
        } catch (Exception e) {
            return null;
        }
    }
}
