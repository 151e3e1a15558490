package com.meituan.metrics;

import com.meituan.metrics.model.MetricRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The last records of a debug run, newest last, for the debug screens.
 */
public class DebugRecorder {

    public static final int MAX_SIZE = 100;

    public final List<MetricRecord> records = new ArrayList<>();

    public synchronized void record(MetricRecord record) {
        if (records.size() >= MAX_SIZE) {
            records.remove(0);
        }
        records.add(record);
    }
}
