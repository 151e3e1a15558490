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

    /**
     * While debugging, a state that must not happen stops the app at once; otherwise it is only
     * logged.
     */
    public static void throwMessageIfDebug(String message) {
        if (PassportConfig.isDebug()) {
            throw new IllegalStateException(message);
        }
        Log.w(TAG, String.valueOf(message));
    }

    public static void throwIfDebug(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        if (PassportConfig.isDebug()) {
            throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
        }
        Log.w(TAG, throwable.getMessage(), throwable);
    }
}
