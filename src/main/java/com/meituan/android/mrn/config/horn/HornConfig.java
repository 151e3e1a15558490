package com.meituan.android.mrn.config.horn;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The container's metric switches from Horn: a metric is reported unless Horn turned it off.
 */
public enum HornConfig {
    INSTANCE;

    /** The metric name under which Horn turns the page-load calibration off (name chosen here). */
    public static final String PAGE_LOAD_CALIBRATION = "MRNPageLoadCalibration";

    private volatile Set<String> disabledMetrics = Collections.emptySet();

    public boolean isMetricEnabled(String metricName) {
        return metricName != null && !disabledMetrics.contains(metricName);
    }

    /** The metrics Horn turned off, in place of the ones before. */
    public void setDisabledMetrics(Set<String> metrics) {
        disabledMetrics = metrics == null ? Collections.<String>emptySet() : new HashSet<>(metrics);
    }

    /** Whether pages' load steps are also kept in wall-clock time for the first-frame calibration. */
    public boolean isEnabled() {
        return isMetricEnabled(PAGE_LOAD_CALIBRATION);
    }
}
