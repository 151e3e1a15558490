package com.meituan.android.mrn.monitor;

import android.content.Context;

import com.dianping.monitor.impl.MonitorUrls;
import com.meituan.android.mrn.debug.DebugConfig;

/**
 * Sets up the metric reports of the container once: debug builds report to the test server.
 */
public class MonitorInitializer {

    private static volatile boolean initialized;

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        MonitorUrls.setDebug(DebugConfig.isDebug());
    }
}
