package com.dianping.monitor.impl;

import java.util.List;

/**
 * Builds one metric report: tags and named values are added, then the report is sent.
 */
public interface MetricMonitor {

    MetricMonitor addTags(String key, String value);

    MetricMonitor putValues(String key, List<Float> values);
}
