package com.meituan.msc.modules.devtools;

import com.meituan.msc.modules.reporter.ReporterLogger;

/**
 * Debug switch of the container: in debug mode errors carry more detail. A throwable handed
 * over here is logged and does not stop the caller.
 */
public class DebugHelper {
    public static final String TAG = "DebugHelper";

    public static volatile boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static void handleThrowable(Throwable throwable) {
        ReporterLogger.logThrowable(TAG, throwable);
    }
}
