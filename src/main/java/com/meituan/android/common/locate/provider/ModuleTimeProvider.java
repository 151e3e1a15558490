/*
 * Keeps, for each step type, the last duration reported through notifyResult, in one lazily made
 * shared instance; a new report for the same type replaces the old value.
 */
package com.meituan.android.common.locate.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * The last time (ms) each step of locating took, by type ("type_network_time",
 * "type_json_parse_time", ...).
 */
public class ModuleTimeProvider {
    private static volatile ModuleTimeProvider sInstance;
    private final Map<String, Long> mTimes = new HashMap<>();

    public static ModuleTimeProvider getInstance() {
        if (sInstance == null) {
            synchronized (ModuleTimeProvider.class) {
                if (sInstance == null) {
                    sInstance = new ModuleTimeProvider();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized because HashMap has no locking of its own; a type already present has its time
     * replaced.
     */
    public synchronized void notifyResult(String type, long time) {
        mTimes.put(type, time);
    }
}
