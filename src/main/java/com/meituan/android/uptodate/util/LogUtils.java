package com.meituan.android.uptodate.util;

import android.util.Log;

/**
 * Debug log of the upgrade SDK.
 */
public final class LogUtils {

    private static final String TAG = "uptodate";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
