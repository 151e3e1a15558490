package com.meituan.met.mercury.load.utils;

import android.util.Log;

/**
 * Debug log of the download core.
 */
public final class LoadLogger {

    private static final String TAG = "DDLoad";

    private LoadLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
