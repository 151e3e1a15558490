/*
 * Holds the tag map, the value map and the sample rate of one metric report, and turns them into a
 * JSON string. If JSON building fails, it returns an empty string instead.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import java.util.Map;

import org.json.JSONObject;

/**
 * Raptor 指标载荷封装。
 * <p>
 * 使用 tags/values 组合，并支持自定义采样率。
 * </p>
 */
public class RaptorMetrics {

    /**
     * The two-argument constructor uses this rate, so such metrics are reported without
     * down-sampling.
     */
    public static final double DEFAULT_SAMPLE_RATE = 1.0d;

    public Map<String, String> tags;
    public Map<String, Float> values;
    public double sampleRate;

    public RaptorMetrics(Map<String, String> tags, Map<String, Float> values) {
        this(tags, values, DEFAULT_SAMPLE_RATE);
    }

    public RaptorMetrics(Map<String, String> tags, Map<String, Float> values, double sampleRate) {
        this.tags = tags;
        this.values = values;
        this.sampleRate = sampleRate;
    }

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // On Android, JSONObject.put with a null value removes the key, so a null tags or
            // values map leaves that key out of the output.
            jsonObject.put("tags", tags == null ? null : new JSONObject(tags));
            jsonObject.put("values", values == null ? null : new JSONObject(values));
            jsonObject.put("sampleRate", sampleRate);
        } catch (Exception e) {
            e.printStackTrace();
            // For example, a sampleRate of NaN or infinity makes put throw, and toJson then
            // returns "".
            return "";
        }
        return jsonObject.toString();
    }
}
