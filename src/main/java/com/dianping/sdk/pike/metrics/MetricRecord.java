/*
 * Holds one metric point as plain mutable fields that a caller fills through setters and addTag
 * before passing it to a MetricReporter; nothing here checks the values.
 */
package com.dianping.sdk.pike.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * One metric point: its category, name, sampling rate, value and tags.
 */
public class MetricRecord {
    public MetricCategory category;
    public String name;
    public int samplingRate;
    public float value;
    public final Map<String, String> tags = new HashMap<>();

    public MetricCategory getCategory() {
        return category;
    }

    public void setCategory(MetricCategory category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    public void setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * Puts into the single map created with the record, so a repeated key replaces its earlier
     * value; returning this lets calls chain, as in addTag("a", x).addTag("b", y).
     */
    public MetricRecord addTag(String key, String tagValue) {
        tags.put(key, tagValue);
        return this;
    }
}
