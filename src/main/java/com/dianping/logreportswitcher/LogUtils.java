/*
 * Log helpers that first check the debug flag of the EventBus singleton, so outside debug mode
 * every call returns without doing anything else.
 */
package com.dianping.logreportswitcher;

import android.util.Log;

public class LogUtils {

    public static void logException(String tag, Throwable throwable) {
        if(EventBus.getInstance().isDebug()) {
            Log.getStackTraceString(throwable);
        }
    }

    public static void logInfo(String prefix, String message) {
        if(EventBus.getInstance().isDebug()) {
        }
    }

    public static void logWarn(String prefix, String message) {
        if(EventBus.getInstance().isDebug()) {
        }
    }

    public static void logDebug(String prefix, String message) {
        if(EventBus.getInstance().isDebug()) {
        }
    }

    public static void logError(String prefix, String message, Throwable throwable) {
        if(EventBus.getInstance().isDebug()) {
        }
    }
}
