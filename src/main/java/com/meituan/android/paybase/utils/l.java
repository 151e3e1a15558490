package com.meituan.android.paybase.utils;

/**
 * The pay library's log of caught exceptions, under the shrunk name its callers use: {@link #a}
 * writes the exception to the pay log's error tag.
 */
public final class l {

    private l() {
    }

    public static void a(Exception e) {
        if (e != null) {
            PayLogger.error(PayLogger.TAG_ERROR, e.getClass().getName() + ": " + e.getMessage());
        }
    }
}
