/*
 * Logs messages at info level and throwables with their stack trace at warning level, under the
 * caller's tag.
 */
package com.meituan.mquic.base.util;

import android.util.Log;

/**
 * The QUIC library's log.
 */
public class ArenaAbTestConfig {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logException(String tag, Throwable e) {
        Log.w(tag, e);
    }
}
