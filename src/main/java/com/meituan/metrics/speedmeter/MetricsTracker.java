package com.meituan.metrics.speedmeter;

import java.util.HashMap;
import java.util.Map;

/**
 * The speed meter of an activity, with readable names.
 */
public class MetricsTracker extends SpeedMeterTask {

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

    /**
     * Records the step at time, given on the clock the start was given on; the first time of a
     * step counts.
     */
    public synchronized MetricsTracker addTimestamp(String step, long time) {
        if (!cancelled && !reported && !steps.containsKey(step)) {
            steps.put(step, time - startTime);
        }
        return this;
    }

    /** The labels the report goes with, in place of the ones set before. */
    public synchronized MetricsTracker setTags(Map<String, Object> tags) {
        labels.clear();
        if (tags != null) {
            labels.putAll(tags);
        }
        return this;
    }

    public MetricsTracker recordStep(String step) {
        addStep(step);
        return this;
    }

    public void report() {
        reportSteps();
    }

    /**
     * Reports the steps with the caller's labels beside them.
     */
    public synchronized void report(Map<String, Object> labels) {
        if (labels != null) {
            this.labels.putAll(labels);
        }
        reportSteps();
    }

    public void cancel() {
        setCancelled();
    }
}
