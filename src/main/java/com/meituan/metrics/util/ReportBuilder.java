package com.meituan.metrics.util;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the metric entries of the samplers' reports.
 */
public class ReportBuilder {

    /**
     * {"metricName": name, "metricValue": value, "tags": tags}; the thread of handler, if any,
     * goes in the tags as "thread".
     */
    public static JSONObject buildMetric(String name, String value, JSONObject tags, Handler handler) throws JSONException {
        JSONObject metric = new JSONObject();
        metric.put("metricName", name);
        metric.put("metricValue", value);
        JSONObject allTags = tags == null ? new JSONObject() : tags;
        if (handler != null) {
            allTags.put("thread", handler.getLooper().getThread().getName());
        }
        metric.put("tags", allTags);
        return metric;
    }
}
