package com.meituan.msc.common.report;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the steps of one task: a step's start is marked by its key, and its end gives the step's
 * event, whose value is the time since a marked start.
 */
public class DurationReporter {
    public final Map<String, Long> marks = new ConcurrentHashMap<>();

    public DurationReporter markStart(String key) {
        marks.put(key, SystemClock.elapsedRealtime());
        return this;
    }

    public ReportEvent markEnd(String key) {
        ReportEvent event = new ReportEvent(key);
        event.marks = marks;
        event.endTime = SystemClock.elapsedRealtime();
        return event;
    }
}
