package com.dianping.monitor.impl;

import java.util.List;

/**
 * Builds one metric report: values and tags are added, then commit sends them.
 */
public interface MetricBuilder {

    MetricBuilder addTags(String key, String value);

    MetricBuilder addValues(String key, List<Float> values);

    void commit();
}
