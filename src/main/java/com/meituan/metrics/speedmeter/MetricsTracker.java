package com.meituan.metrics.speedmeter;

/**
 * The speed meter of an activity, with readable names.
 */
public class MetricsTracker extends d {

    public MetricsTracker(String name) {
        super(name);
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

    public void cancel() {
        w();
    }
}
