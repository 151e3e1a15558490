/*
 * Classifies the active connection into one of four int codes. TYPE_NONE covers a null context, no
 * ConnectivityManager, no active network, or a network that is not connected.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network as a number: {@link #TYPE_NONE} when there is none.
 */
public class NetworkUtil {

    /**
     * These codes belong to this class and are not the ConnectivityManager constants they are
     * mapped from.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;

    public static int getNetworkType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but still connecting counts as none, because isConnected must
        // be true.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            // Any other transport, for example ethernet or bluetooth, maps to TYPE_OTHER.
            default:
                return TYPE_OTHER;
        }
    }
}
