package com.meituan.msc.modules.page.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the renderers that draw an app's pages; the renderer manager creates, attaches and
 * hands them out.
 */
public abstract class BaseRenderer {

    /**
     * Whether the renderer's page metrics are on and whether this renderer is sampled.
     */
    public static class CMetricsConfig {
        public boolean enabled;
        public boolean sampled;
    }

    public final CMetricsConfig cMetricsConfig = new CMetricsConfig();
    /**
     * The times of the renderer's named steps.
     */
    public final Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public void recordTimestamp(String name, long timestamp) {
        timestamps.put(name, timestamp);
    }
}
