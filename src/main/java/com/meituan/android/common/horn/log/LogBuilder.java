/*
 * Lets calls on a log entry chain with LogBuilder as their type, for example new
 * LogBuilder(event).setType(t).addExtra(k, v). Each override makes the change through LogEntry,
 * then returns this.
 */
package com.meituan.android.common.horn.log;

import java.util.List;
import java.util.Map;

/**
 * A log entry whose setters chain with its own type.
 */
public class LogBuilder extends LogEntry {

    /**
     * The event goes to LogEntry unchanged.
     */
    public LogBuilder(LogEvent target) {
        super(target);
    }

    @Override
    public LogBuilder setMerge(boolean val) {
        super.setMerge(val);
        return this;
    }

    @Override
    public LogBuilder setType(String type) {
        super.setType(type);
        return this;
    }

    @Override
    public LogBuilder setTypes(List<String> types) {
        super.setTypes(types);
        return this;
    }

    @Override
    public LogBuilder addExtra(String key, Object value) {
        super.addExtra(key, value);
        return this;
    }

    @Override
    public LogBuilder addExtras(Map<String, Object> extras) {
        super.addExtras(extras);
        return this;
    }
}
