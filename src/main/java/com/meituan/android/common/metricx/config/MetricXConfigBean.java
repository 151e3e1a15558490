package com.meituan.android.common.metricx.config;

import org.json.JSONObject;

/**
 * The remote switches of the metrics SDK.
 */
public class MetricXConfigBean {

    /** Whether the scroll samples keep histograms of the frame phases. */
    public boolean frameMetricsAggregatorEnable;

    public static MetricXConfigBean fromJson(JSONObject json) {
        MetricXConfigBean bean = new MetricXConfigBean();
        bean.frameMetricsAggregatorEnable = json.optBoolean("frameMetricsAggregatorEnable", false);
        return bean;
    }
}
