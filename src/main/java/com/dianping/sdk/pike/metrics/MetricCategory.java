package com.dianping.sdk.pike.metrics;

/**
 * The kind of a metric: performance (APM) or business.
 */
public enum MetricCategory {
    APM,
    BUSINESS
}
