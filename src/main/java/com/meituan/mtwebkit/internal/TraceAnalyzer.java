package com.meituan.mtwebkit.internal;

import android.util.Log;

/**
 * The kernel's trace log: the steps of its start-up and preloading, by tag.
 */
public class TraceAnalyzer {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /** A step with its details and, when it failed, the error. */
    public static void logDetail(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }
}
