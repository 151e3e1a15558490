package com.meituan.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Named timers: c starts one, d stops it and keeps how long it ran.
 */
public class b {

    private static final b INSTANCE = new b();

    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Long> durations = new HashMap<>();

    public static b a() {
        return INSTANCE;
    }

    /**
     * Starts (or restarts) the timer of the key.
     */
    public synchronized void c(String key) {
        starts.put(key, System.currentTimeMillis());
    }

    /**
     * Stops the timer of the key and keeps its duration; a key that was not started is ignored.
     */
    public synchronized void d(String key) {
        Long start = starts.remove(key);
        if (start != null) {
            durations.put(key, System.currentTimeMillis() - start);
        }
    }

    /**
     * The last duration of the key in milliseconds, or -1 when none was measured.
     */
    public synchronized long e(String key) {
        Long duration = durations.get(key);
        return duration == null ? -1 : duration;
    }
}
