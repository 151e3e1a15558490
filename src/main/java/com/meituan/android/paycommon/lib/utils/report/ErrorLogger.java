package com.meituan.android.paycommon.lib.utils.report;

import com.meituan.android.paybase.common.analytics.Analytics;

/**
 * Reports a fault of a pay page (a link or value the server left out) under its key.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void logError(String key, String message) {
        Analytics.reportError(key, message, null);
    }
}
