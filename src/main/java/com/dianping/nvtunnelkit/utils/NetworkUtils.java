/*
 * Reads the active network of the context that NVLinker holds and reports it as one of four codes,
 * falling back to 0 whenever it can't be found.
 */
package com.dianping.nvtunnelkit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dianping.com.nvlinker.NVLinker;

/**
 * The device's network as the tunnel kit reports it.
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * 0 with no connected network (or no context set), 1 on Wi-Fi, 2 on mobile data, 3 otherwise.
     */
    public static int getNetworkStatus() {
        Context context = NVLinker.getContext();
        if (context == null) {
            return NETWORK_NONE;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager, no active network, or a network not yet connected all
            // give 0.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
            // Any other connected type, such as Ethernet, gives 3.
            return NETWORK_OTHER;
        } catch (Exception e) {
            // Any exception from the query becomes 0, so callers always get a code and never a
            // throw.
            return NETWORK_NONE;
        }
    }
}
