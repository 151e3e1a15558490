package com.meituan.android.uitool.utils;

import android.util.Log;

/**
 * The tool's debug log.
 */
public class LogUtils {

    public static final String TAG = "UETool";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Logs the name of the calling method.
     */
    public static void log() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        log(trace.length > 1 ? trace[1].getClassName() + "." + trace[1].getMethodName() : "");
    }
}
