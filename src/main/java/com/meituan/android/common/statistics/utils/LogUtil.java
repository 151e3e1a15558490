/*
 * Thin wrappers over Android's Log, so SDK code logs through one class; log writes debug lines
 * under the fixed tag "Statistics".
 */
package com.meituan.android.common.statistics.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String message) {
        Log.d("Statistics", message);
    }
}
