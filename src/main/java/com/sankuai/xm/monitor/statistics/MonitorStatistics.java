package com.sankuai.xm.monitor.statistics;

import com.sankuai.xm.log.Logger;

/**
 * Reports of the chat SDK's failures. No monitor server can be had here, so reports go to the
 * SDK's log.
 */
public class MonitorStatistics {

    public static void report(String module, String where, Throwable throwable) {
        Logger.error(module, where, throwable);
    }

    public static void reportException(String module, String where, Throwable throwable) {
        report(module, where, throwable);
    }
}
