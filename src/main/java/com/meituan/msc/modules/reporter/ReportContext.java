package com.meituan.msc.modules.reporter;

import com.meituan.msc.modules.engine.AppEngine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tags that tell where a report comes from (the app, its engine), added to each of its events.
 */
public class ReportContext {
    public final Map<String, Object> tags = new ConcurrentHashMap<>();

    public ReportContext tag(String key, Object value) {
        if (key != null && value != null) {
            tags.put(key, value);
        }
        return this;
    }

    /**
     * The context of the engine's reports: its app id.
     */
    public static ReportContext forEngine(AppEngine engine) {
        return engine.getReportContext();
    }
}
