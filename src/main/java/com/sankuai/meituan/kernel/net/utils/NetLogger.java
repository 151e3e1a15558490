package com.sankuai.meituan.kernel.net.utils;

import android.util.Log;

/**
 * Log lines of the net kernel.
 */
public class NetLogger {

    public static final String TAG = "KernelNet";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
