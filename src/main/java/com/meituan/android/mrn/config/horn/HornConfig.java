package com.meituan.android.mrn.config.horn;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The container's metric switches from Horn: a metric is reported unless Horn turned it off.
 */
public enum HornConfig {
    INSTANCE;

    private volatile Set<String> disabledMetrics = Collections.emptySet();

    public boolean isMetricEnabled(String metricName) {
        return metricName != null && !disabledMetrics.contains(metricName);
    }

    /** The metrics Horn turned off, in place of the ones before. */
    public void setDisabledMetrics(Set<String> metrics) {
        disabledMetrics = metrics == null ? Collections.<String>emptySet() : new HashSet<>(metrics);
    }
}
