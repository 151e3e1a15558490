package com.sankuai.battery.feature;

import android.os.SystemClock;

import com.meituan.android.common.metricx.utils.XLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the CPU time of this process: a check whose CPU use since the last check is above the
 * threshold counts as an exception, and the pool task type that ran longest in that span is named
 * as its source.
 */
public class CpuExceptionFeature {

    public static final String TAG = "CpuExceptionFeature";

    /**
     * CPU use, in percent of one core, above which a check counts as an exception.
     */
    public double threshold = 80;
    public long lastUptime = -1;
    public long lastCpuTime;
    public int exceptionCount;
    public String exceptionSource = "";
    public final Map<String, Long> taskTimes = new HashMap<>();

    /**
     * The first check only sets the baseline.
     */
    public synchronized void check(boolean background) {
        long uptime = SystemClock.uptimeMillis();
        long cpuTime = android.os.Process.getElapsedCpuTime();
        if (lastUptime >= 0 && uptime > lastUptime) {
            double usage = (cpuTime - lastCpuTime) * 100.0 / (uptime - lastUptime);
            if (usage > threshold) {
                exceptionCount++;
                exceptionSource = (background ? "bg:" : "fg:") + longestTask();
                XLogger.debugArgs(TAG, "cpu usage ", usage, " source ", exceptionSource);
            }
        }
        lastUptime = uptime;
        lastCpuTime = cpuTime;
        taskTimes.clear();
    }

    public synchronized void onRunnableExecuted(String type, long startMs, long endMs) {
        if (type == null || endMs < startMs) {
            return;
        }
        Long total = taskTimes.get(type);
        taskTimes.put(type, (total == null ? 0 : total) + endMs - startMs);
    }

    /**
     * Coming to the foreground starts a new span.
     */
    public synchronized void onForeground() {
        lastUptime = -1;
        taskTimes.clear();
    }

    public synchronized String longestTask() {
        String longest = "";
        long max = -1;
        for (Map.Entry<String, Long> entry : taskTimes.entrySet()) {
            if (entry.getValue() > max) {
                max = entry.getValue();
                longest = entry.getKey();
            }
        }
        return longest;
    }

    public synchronized int getExceptionCount() {
        return exceptionCount;
    }

    public synchronized void setExceptionCount(int exceptionCount) {
        this.exceptionCount = exceptionCount;
    }

    public synchronized String getExceptionSource() {
        return exceptionSource;
    }
}
