package com.dianping.nvnetwork.shark.monitor.log;

import com.dianping.nvnetwork.shark.monitor.util.LogUtil2;

/**
 * Log of the network monitor's state changes.
 */
public class MonitorLogger {

    public static void log(String message) {
        LogUtil2.log(message);
    }
}
