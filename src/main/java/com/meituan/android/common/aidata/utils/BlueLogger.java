/*
 * Writes debug-tool messages to logcat at info or debug level, defaulting a null tag and turning
 * null messages into "null".
 */
package com.meituan.android.common.aidata.utils;

import android.util.Log;

/**
 * 调试工具（blue）的日志，写到 logcat
 */
public class BlueLogger {

    private static final String TAG = "blue";

    public static void info(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
