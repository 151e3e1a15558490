package com.meituan.android.paybase.utils;

/**
 * The pay library's log of caught exceptions: {@link #log}
 * writes the exception to the pay log's error tag.
 */
public final class PayExceptionLogger {

    private PayExceptionLogger() {
    }

    public static void log(Exception e) {
        if (e != null) {
            PayLogger.error(PayLogger.TAG_ERROR, e.getClass().getName() + ": " + e.getMessage());
        }
    }
}
