package com.meituan.android.mrn.debug.interfaces;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the metrics of a debug build and writes them to the log when flushed.
 */
public class DebugReporter {

    private static final DebugReporter INSTANCE = new DebugReporter();

    private final List<String> metrics = new ArrayList<>();

    public static DebugReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void reportMetric(String name, float value, Map<String, String> tags) {
        metrics.add(name + "=" + value + " " + tags);
    }

    public synchronized void flush() {
        for (String metric : metrics) {
            Log.d("MRNDebugMetrics", metric);
        }
        metrics.clear();
    }
}
