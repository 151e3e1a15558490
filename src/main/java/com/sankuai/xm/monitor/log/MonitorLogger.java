package com.sankuai.xm.monitor.log;

import android.util.Log;

/**
 * Log of the failures the chat SDK monitors.
 */
public class MonitorLogger {

    public static void logError(String module, String where, Throwable e) {
        Log.e("MonitorLogger", module + ":" + where, e);
    }
}
