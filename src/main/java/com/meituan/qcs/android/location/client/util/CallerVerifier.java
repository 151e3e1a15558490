package com.meituan.qcs.android.location.client.util;

import android.util.Log;

/**
 * Debug log of the location client; off unless the app turns it on.
 */
public class CallerVerifier {

    private static final String TAG = "QcsLocation";

    public static volatile boolean logEnabled;

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
