/*
 * Debug lines go to the Android log under one tag, and a null message logs as "null".
 */
package com.meituan.android.neohybrid.util;

import android.util.Log;

public final class LogUtils {
    public static final String TAG = "NeoHybrid";

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
