package com.meituan.android.qcsc.business.monitor;

import java.util.ArrayList;

/**
 * The running metric stages of the business pages.
 */
public class MonitorManager {

    private static final MonitorManager INSTANCE = new MonitorManager();

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops every stage still running, unreported (the page that timed them is gone).
     */
    public void clear() {
        for (String key : new ArrayList<>(QcsIndicatorReporter.timers.keySet())) {
            QcsIndicatorReporter.remove(key);
        }
    }
}
