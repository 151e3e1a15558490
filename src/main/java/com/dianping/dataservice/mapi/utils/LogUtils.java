package com.dianping.dataservice.mapi.utils;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.Request;
import com.dianping.util.Logger;
import com.meituan.android.common.babel.Babel;

import java.util.HashMap;
import java.util.Map;

/**
 * Log lines of the mapi interceptors: the time a step took, errors, and errors reported to Babel.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /**
     * @param costNanos the time the step took, in nanoseconds
     */
    public static void logTiming(String title, Request request, long costNanos) {
        MApiLogger.log(title + " (" + (costNanos / 1000) + "us): " + (request == null ? null : request.url()), false);
    }

    /**
     * @param toLogan whether the line is also written to the local log
     */
    public static void logError(String message, boolean toLogan) {
        Logger.error(MApiLogger.TAG, message);
        if (toLogan) {
            Logan.w("[" + MApiLogger.TAG + "] " + message, MApiLogger.LOGAN_TYPE);
        }
    }

    /**
     * Reports the error to Babel under the key, with the message and the stack of the throwable,
     * and logs it.
     */
    public static void reportError(String key, String message, Throwable t, boolean toLogan) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("message", message);
        fields.put("stack", Log.getStackTraceString(t));
        Babel.log(key, message, fields);
        logError(message + ": " + t, toLogan);
    }
}
