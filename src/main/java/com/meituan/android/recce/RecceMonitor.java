/*
 * Each report stamps its stage with the wall-clock milliseconds of the call, and updates both maps
 * under one lock so they change together.
 */
package com.meituan.android.recce;

import com.meituan.android.recce.Monitor.MonitorEvent;
import com.meituan.android.recce.Monitor.MonitorStatus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the time and status of each load stage of one page.
 */
public class RecceMonitor {
    private final Map<MonitorEvent, Long> times = new LinkedHashMap<>();
    private final Map<MonitorEvent, MonitorStatus> statuses = new LinkedHashMap<>();

    public synchronized void report(MonitorEvent event, MonitorStatus status) {
        // A repeated stage overwrites its earlier time and status but keeps its first place in the
        // map's order.
        times.put(event, System.currentTimeMillis());
        statuses.put(event, status);
    }

    public synchronized MonitorStatus getStatus(MonitorEvent event) {
        return statuses.get(event);
    }

    public synchronized Long getTime(MonitorEvent event) {
        return times.get(event);
    }
}
