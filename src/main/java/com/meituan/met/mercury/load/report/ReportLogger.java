package com.meituan.met.mercury.load.report;

import android.util.Log;

/**
 * Logs failures met while building or sending reports.
 */
public final class ReportLogger {

    private static final String TAG = "DDReport";

    private ReportLogger() {
    }

    public static void logException(String className, String method, Throwable e) {
        Log.e(TAG, className + "." + method + " failed", e);
    }
}
