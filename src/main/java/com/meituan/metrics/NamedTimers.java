package com.meituan.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Named timers: start starts one, stop stops it and keeps how long it ran.
 */
public class NamedTimers {

    private static final NamedTimers INSTANCE = new NamedTimers();

    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Long> durations = new HashMap<>();

    public static NamedTimers getInstance() {
        return INSTANCE;
    }

    /**
     * Starts (or restarts) the timer of the key.
     */
    public synchronized void start(String key) {
        starts.put(key, System.currentTimeMillis());
    }

    /**
     * Stops the timer of the key and keeps its duration; a key that was not started is ignored.
     */
    public synchronized void stop(String key) {
        Long start = starts.remove(key);
        if (start != null) {
            durations.put(key, System.currentTimeMillis() - start);
        }
    }

    /**
     * The last duration of the key in milliseconds, or -1 when none was measured.
     */
    public synchronized long getDuration(String key) {
        Long duration = durations.get(key);
        return duration == null ? -1 : duration;
    }
}
