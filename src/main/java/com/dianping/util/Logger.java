/*
 * Every level method checks isLoggable against the shared volatile minLevel before writing, so a
 * setLevel call changes what all threads log from then on. The one-argument forms use the dianping
 * tag, and log writes at the info level.
 */
package com.dianping.util;

import android.util.Log;

/**
 * Writes log lines to the Android log, at or above the current level.
 */
public class Logger {

    public static final String TAG = "dianping";

    /** The lowest android.util.Log level written; Integer.MAX_VALUE (the default) writes none. */
    public static volatile int minLevel = Integer.MAX_VALUE;

    public static boolean isLoggable(int priority) {
        // Android's priorities rise from VERBOSE to ERROR, so setLevel(Log.INFO) lets info,
        // warnings and errors through and drops verbose and debug lines.
        return priority >= minLevel;
    }

    public static void setLevel(int level) {
        Logger.minLevel = level;
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            // String.valueOf writes a null message as the text "null".
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logException(String tag, String msg, Throwable e) {
        // Exceptions are written at WARN, so they show whenever the level is WARN or lower.
        if (isLoggable(Log.WARN)) {
            Log.w(tag, String.valueOf(msg), e);
        }
    }
}
