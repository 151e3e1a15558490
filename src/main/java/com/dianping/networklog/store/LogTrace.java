package com.dianping.networklog.store;

import android.util.Log;

import com.dianping.networklog.Logan;

/**
 * The local log's own trace of what it does, printed to logcat in debug mode only.
 */
public final class LogTrace {

    private LogTrace() {
    }

    public static void log(String tag, String msg) {
        if (Logan.getDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
