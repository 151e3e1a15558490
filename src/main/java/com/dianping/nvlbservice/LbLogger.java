/*
 * Sends the load balancer's debug lines, and caught exceptions at warning level, to the Android
 * log under one tag.
 */
package com.dianping.nvlbservice;

import android.util.Log;

/**
 * The load balancer's log.
 */
public class LbLogger {
    public static final String TAG = "LbService";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
