/*
 * Collects metric values along with shared tags and extras. report logs one BabelLogger entry per
 * value, using the value's key as the tag, in the order the values were added.
 */
package com.meituan.android.common.aidata.raptoruploader;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次指标上报：若干指标值，共用的标签和附加信息；report 时每个指标作为一条日志交给 Babel
 */
public class MetricsReporter {
    private final Map<String, Float> values = new LinkedHashMap<>();
    private final Map<String, Object> tags = new HashMap<>();
    private final Map<String, Object> extras = new HashMap<>();

    public void addValue(String key, float value) {
        values.put(key, value);
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void addExtra(String key, String value) {
        extras.put(key, value);
    }

    public void report() {
        for (Map.Entry<String, Float> entry : values.entrySet()) {
            // Each entry gets its own copy of the map. Tags are put after extras, so a tag wins
            // when both use the same key.
            Map<String, Object> optional = new HashMap<>(extras);
            optional.putAll(tags);
            BabelLogger.log(new Log.Builder("").tag(entry.getKey()).value(entry.getValue()).optional(optional).build());
        }
    }
}
