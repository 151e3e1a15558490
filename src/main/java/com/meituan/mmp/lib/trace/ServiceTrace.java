/*
 * Writes container log lines to the Android log at info, warning or debug level. Tagged calls log
 * under "MMP-" plus the caller's tag, untagged ones under "MMP" alone.
 */
package com.meituan.mmp.lib.trace;

import android.util.Log;

/**
 * Log of the mini-program service side: every call writes one line to the system log under the
 * tag "MMP" followed by the caller's tag.
 */
public class ServiceTrace {
    public static final String TAG = "MMP";
    public static final ServiceTrace DEFAULT = new ServiceTrace();

    /**
     * Each argument goes through StringBuilder.append, so a null prints as "null" and a Throwable
     * prints as its toString, without a stack trace.
     */
    public static void log(String tag, Object... args) {
        Log.i(TAG + "-" + tag, join(args));
    }

    public static void info(String tag, String message) {
        Log.i(TAG + "-" + tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(TAG + "-" + tag, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logEvent(String tag, String event, String detail) {
        Log.i(TAG + "-" + tag, event + " " + detail);
    }

    /**
     * A null array gives "". A space goes only after text already written, e.g. ("a", 1) gives "a
     * 1" but ("", "b") gives "b".
     */
    private static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        if (args != null) {
            for (Object arg : args) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(arg);
            }
        }
        return sb.toString();
    }
}
