package com.meituan.passport.utils;

import android.util.Log;

/**
 * Small helpers of passport.
 */
public class Utils {

    /**
     * Logs a caught exception under the name of the class it was caught in.
     */
    public static void logException(Class<?> where, Throwable throwable) {
        Log.w("Passport", where == null ? "" : where.getSimpleName(), throwable);
    }
}
