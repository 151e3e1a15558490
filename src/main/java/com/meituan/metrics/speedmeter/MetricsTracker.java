package com.meituan.metrics.speedmeter;

import java.util.HashMap;
import java.util.Map;

/**
 * The speed meter of an activity, with readable names.
 */
public class MetricsTracker extends d {

    public final Map<String, Object> labels = new HashMap<>();

    public MetricsTracker(String name) {
        super(name);
    }

    public MetricsTracker(String name, long startTime) {
        super(name, startTime);
    }

    public static MetricsTracker create(String name, long startTime) {
        return new MetricsTracker(name, startTime);
    }

    public static MetricsTracker create(Object page) {
        return new MetricsTracker(page == null ? "" : page.getClass().getName());
    }

    public MetricsTracker recordStep(String step) {
        C(step);
        return this;
    }

    public void report() {
        G();
    }

    /**
     * Reports the steps with the caller's labels beside them.
     */
    public synchronized void report(Map<String, Object> labels) {
        if (labels != null) {
            this.labels.putAll(labels);
        }
        G();
    }

    public void cancel() {
        w();
    }
}
