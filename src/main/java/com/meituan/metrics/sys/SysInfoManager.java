/*
 * Holds one process-wide snapshot of the Java heap that collect() refreshes; the fields are
 * volatile so readers on other threads see the latest write.
 */
package com.meituan.metrics.sys;

import android.os.SystemClock;

/**
 * The last snapshot of the process's memory, taken when a page opens.
 */
public final class SysInfoManager {

    private static final SysInfoManager INSTANCE = new SysInfoManager();

    public volatile long collectUptime;
    public volatile long usedMemory;
    public volatile long maxMemory;

    public static SysInfoManager getInstance() {
        return INSTANCE;
    }

    public void collect() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free, e.g. 64 MB total and 24 MB free give 40 MB.
        usedMemory = runtime.totalMemory() - runtime.freeMemory();
        maxMemory = runtime.maxMemory();
        collectUptime = SystemClock.uptimeMillis();
    }
}
