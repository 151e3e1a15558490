package com.dianping.monitor.metric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One metric report: when it was taken, its name, its tags and its named value lists.
 */
public class MetricRecord {

    public long timestamp;
    public String name;
    public Map<String, String> tags = new HashMap<>();
    public Map<String, List<Float>> values = new HashMap<>();

    public MetricRecord(long timestamp, String name) {
        this.timestamp = timestamp;
        this.name = name;
    }
}
