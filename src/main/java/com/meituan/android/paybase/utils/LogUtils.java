package com.meituan.android.paybase.utils;

/**
 * An exception that a pay page caught and goes on after: logged to the pay log as an error.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void report(Throwable e) {
        PayLogger.error("LogUtils_report", e);
    }

    public static void logException(Throwable e) {
        PayLogger.error("LogUtils_logException", e);
    }
}
