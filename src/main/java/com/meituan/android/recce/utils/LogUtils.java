/*
 * Writes debug-level log lines under a fixed or a given tag, and turns a throwable's stack trace
 * into a string.
 */
package com.meituan.android.recce.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtils {
    public static final String TAG = "Recce";

    public static void log(String message) {
        // String.valueOf turns a null message into "null", so Log.d always gets text.
        Log.d(TAG, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static String stackTraceOf(Throwable throwable) {
        if (throwable == null) {
            // A null throwable yields an empty string instead of a trace.
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
