/*
 * Keeps one process-wide IRuntimeMonitor that reporters fetch through getCenter().getMonitor().
 * Until a host installs its own, a LogMonitor writes each committed metric to logcat.
 */
package com.sankuai.waimai.alita.platform.monitor;

import android.util.Log;

import com.sankuai.waimai.alita.core.monitor.IRuntimeMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控中心：持有当前的运行时监控；未设置时使用写日志的默认监控
 */
public class AlitaMonitorCenter {
    public static final String TAG = "AlitaMonitor";

    public static final AlitaMonitorCenter CENTER = new AlitaMonitorCenter();

    public IRuntimeMonitor monitor = new LogMonitor();

    public static AlitaMonitorCenter getCenter() {
        return CENTER;
    }

    public IRuntimeMonitor getMonitor() {
        return monitor;
    }

    public void setMonitor(IRuntimeMonitor monitor) {
        // A null argument is ignored, so setMonitor cannot clear the current monitor.
        if (monitor != null) {
            this.monitor = monitor;
        }
    }

    /**
     * 把指标写进日志的监控
     */
    public static class LogMonitor implements IRuntimeMonitor {
        @Override
        public IAvailabilityLogBuilder availabilityLogBuilder(final String key, final int value, final String extra) {
            return new IAvailabilityLogBuilder() {
                // Each builder has its own tag map, and addTags with a repeated name keeps the
                // last value.
                public Map<String, String> tags = new HashMap<>();

                @Override
                public IAvailabilityLogBuilder addTags(String name, String tagValue) {
                    tags.put(name, tagValue);
                    return this;
                }

                @Override
                public void commit() {
                    // Writes everything as one info line, for example "load = 1, extra = x, tags =
                    // {biz=a}".
                    Log.i(TAG, key + " = " + value + ", extra = " + extra + ", tags = " + tags);
                }
            };
        }
    }
}
