package com.meituan.android.risk.mtretrofit.monitor.log;

import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Log of the retrofit risk interceptors; upLogan asks for the line to be kept in the app log as
 * well as shown while debugging.
 */
public class RiskLogger {
    public static boolean debug = false;
    public static final String PREFIX = "\u3010RISK\u3011MT-- ";

    public static void log(@NonNull String tag, @NonNull String message, boolean upLogan) {
        if (debug) {
            Log.d(PREFIX + tag, message);
        }
        if (upLogan) {
            Log.i("RISK", PREFIX + tag + " " + message);
        }
    }

    public static boolean isDebug() {
        return debug;
    }
}
