package com.dianping.monitor.impl;

import java.util.List;

/**
 * Builds one metric report: tags and named values are added, then the report is sent.
 */
public interface n {

    n addTags(String key, String value);

    n c(String key, List<Float> values);
}
