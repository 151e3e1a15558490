package com.meituan.android.paybase.monitor;

import android.os.SystemClock;

import com.meituan.android.paybase.utils.PayLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long a page takes to start: the first step recorded under a key starts its clock,
 * each step logs the time since then, and recording the key alone ends the measure.
 */
public final class LaunchTimeMonitor {

    private static final Map<String, Long> START_TIMES = new HashMap<>();

    private LaunchTimeMonitor() {
    }

    /** Logs a step of the key's launch, starting its clock at the first step. */
    public static synchronized void record(String key, String step) {
        Long start = START_TIMES.get(key);
        long now = SystemClock.elapsedRealtime();
        if (start == null) {
            START_TIMES.put(key, now);
            start = now;
        }
        PayLogger.info(key + " " + step + " " + (now - start) + "ms");
    }

    /** Ends the key's launch: logs its whole time and drops its clock. */
    public static synchronized void record(String key) {
        Long start = START_TIMES.remove(key);
        if (start != null) {
            PayLogger.info(key + " end " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
