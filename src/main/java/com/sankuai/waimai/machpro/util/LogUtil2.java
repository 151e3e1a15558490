/*
 * Writes MachPro info and error lines to the Android log under one tag. String.valueOf turns a
 * null message into "null".
 */
package com.sankuai.waimai.machpro.util;

import android.util.Log;

/**
 * Mach Pro 的日志
 */
public class LogUtil2 {

    public static final String TAG = "MachPro";

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
