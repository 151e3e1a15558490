package com.meituan.metrics.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Custom data that goes with the metrics of the process: any part may put a value under its key.
 */
public class CustomMetricsData {

    private static final CustomMetricsData INSTANCE = new CustomMetricsData();

    public final Map<String, Object> custom = new ConcurrentHashMap<>();

    /** The collector of the process. */
    public static CustomMetricsData getInstance() {
        return INSTANCE;
    }

    /** The custom data; callers put into it directly. */
    public Map<String, Object> getCustom() {
        return custom;
    }
}
