package com.meituan.android.screenshot.utils;

import android.util.Log;

/**
 * Log of errors the screenshot code catches and goes on after.
 */
public class ThrowableLogger {
    private static final String TAG = "ScreenShot";

    public static void log(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
