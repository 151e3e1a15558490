package com.meituan.android.common.analyse.mtanalyse.base;

import java.util.Map;

/**
 * Adds its fields to the values of every report.
 */
public interface Collector {

    void collect(Map<String, Object> params);
}
