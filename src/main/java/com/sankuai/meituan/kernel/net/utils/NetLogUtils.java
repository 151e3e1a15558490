package com.sankuai.meituan.kernel.net.utils;

import android.util.Log;

/**
 * Error lines of the net kernel.
 */
public class NetLogUtils {

    public static void logError(String message) {
        Log.e(NetLogger.TAG, String.valueOf(message));
    }
}
