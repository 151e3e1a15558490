package com.meituan.android.mercury.msc.adaptor.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log line of the adaptor: what happened and its fields, in the order they were put.
 */
public class LogEvent {
    public final String event;
    public final Map<String, Object> fields = new LinkedHashMap<>();

    public LogEvent(String event) {
        this.event = event;
    }

    public LogEvent put(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return event + " " + fields;
    }
}
