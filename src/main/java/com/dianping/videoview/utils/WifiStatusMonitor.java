package com.dianping.videoview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.android.singleton.ContextSingleton;

/**
 * Tells the video player what network it plays over: Wi-Fi, mobile data or none.
 */
public class WifiStatusMonitor {

    public enum NetworkType {
        WIFI, MOBILE, NONE
    }

    public static class InstanceHolder {
        public static final WifiStatusMonitor INSTANCE = new WifiStatusMonitor();
    }

    /** The type of the active network of the app's context; NONE without a context or a connection. */
    public NetworkType getNetworkType() {
        Context context = ContextSingleton.getContext();
        if (context == null) {
            return NetworkType.NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }
}
