/*
 * Counts lookups per host in a map guarded by the instance lock; YogaParentCallback calls track
 * before each resolve.
 */
package com.meituan.android.httpdns;

import java.util.HashMap;
import java.util.Map;

/**
 * How many times each host was looked up.
 */
public class PrefetchTracker {

    private final Map<String, Integer> counts = new HashMap<>();

    public synchronized void track(String host) {
        Integer count = counts.get(host);
        // A host not seen before starts at 1.
        counts.put(host, count == null ? 1 : count + 1);
    }

    public synchronized int count(String host) {
        Integer count = counts.get(host);
        return count == null ? 0 : count;
    }
}
