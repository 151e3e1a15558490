package com.meituan.android.mrn.monitor;

import com.dianping.networklog.Logan;
import com.meituan.android.mrn.utils.MRNLogger;

/**
 * The container's monitor log: info lines go to the local log under their tag, errors with their
 * stack through the container's logger.
 */
public final class MonitorLogger {

    private MonitorLogger() {
    }

    public static void logInfo(String tag, String message) {
        Logan.w(tag + " : " + message, MRNLogger.LOG_LEVEL);
    }

    public static void logError(String tag, Throwable t) {
        MRNLogger.logError(tag, t);
    }
}
