package com.meituan.passport.utils;

import android.util.Log;

import com.meituan.passport.PassportConfig;

/**
 * Debug output of passport: shown only while debugging.
 */
public class DebugUtils {

    public static final String TAG = "Passport";

    public static void d(Throwable throwable) {
        if (PassportConfig.isDebug() && throwable != null) {
            Log.d(TAG, throwable.getMessage(), throwable);
        }
    }

    public static void d(String message) {
        if (PassportConfig.isDebug()) {
            Log.d(TAG, String.valueOf(message));
        }
    }
}
