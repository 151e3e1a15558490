/*
 * Static network helpers: initAppContext stores a context that isNetworkAvailable then uses to
 * query the connectivity service, getConnectionScore packs config values into one int, and
 * getElapsedMillis gives a monotonic millisecond clock.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static ConnectivityManager getConnectivityManager(Context context) {
        // Any exception from the lookup is logged and becomes null, so callers must null-check.
        try {
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {
            LogUtil2.e(e);
            return null;
        }
    }

    // Encodes the connection type in the upper digits and the signal strength in the lower four.
    public static int getConnectionScore() {
        BaseConfig2.TnConfig tnConfig = BaseConfig2.getTnConfig();
        int connType = tnConfig.connType;
        // A negative connection type or a disabled config gives 0; for example, type 2 with
        // strength 85 gives 20085, and a strength of 0 or less gives 20000.
        if (connType >= 0 && tnConfig.enabled) {
            int signalStrength = tnConfig.signalStrength;
            int score = connType * 10000;
            if (signalStrength > 0) {
                score += signalStrength;
            }
            return score;
        }
        return 0;
    }

    public static void initAppContext(Context context) {
        // Only the first call stores a context, and it keeps the application-wide context rather
        // than the one passed in.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static boolean isNetworkAvailable() {
        try {
            ConnectivityManager manager = getConnectivityManager(appContext);
            if (manager != null) {
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isConnectedOrConnecting();
                }
            }
        } catch (Exception e) {
            LogUtil2.e(e);
        }
        // A missing manager, no active network, or any exception all report unavailable.
        return false;
    }

    public static long getElapsedMillis() {
        // nanoTime is monotonic, so differences are unaffected by wall-clock changes; the values
        // are meaningful only compared with each other.
        return System.nanoTime() / 1000000;
    }
}
