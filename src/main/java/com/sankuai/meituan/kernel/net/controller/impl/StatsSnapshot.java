/*
 * Freezes a copy of the per-category active and pending counts at one moment, together with a
 * caller-supplied sequence value, and precomputes the total active count used to rank snapshots by
 * peak. Which sum is used depends on the peak-stats setting at construction time. With it on, the
 * conf category is left out whenever the excludeHorn setting is true.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatsSnapshot {

    public Map<String, Long> counts;
    public long peakCount;
    public Map<String, Long> pendingCounts;
    public long timestamp;
    public boolean excludeHorn;

    /**
     * Copies both maps, so later count changes never alter the snapshot. NetStatsController passes
     * the request sequence as timestamp. For example, counts of api 2, conf 1 and img 3 give a
     * peakCount of 6, or 5 when peak stats and excludeHorn are both on.
     */
    public StatsSnapshot(Map<String, Long> xCounts, Map<String, Long> pendingCounts, long timestamp) {
        this.counts = new HashMap<>(xCounts);
        this.timestamp = timestamp;
        if (NetTunnelConfig.isPeakStatsEnabled()) {
            this.excludeHorn = NetTunnelConfig.isExcludeHorn();
            this.peakCount = sumCountsExcludingConf(counts, excludeHorn);
        } else {
            this.excludeHorn = false;
            this.peakCount = sumCounts(counts);
        }
        this.pendingCounts = new HashMap<>(pendingCounts);
    }

    public boolean isExcludeHorn() {
        return excludeHorn;
    }

    public Map<String, Long> getCounts() {
        return counts;
    }

    public Map<String, Long> getPendingCounts() {
        return pendingCounts;
    }

    public long getPeakCount() {
        return peakCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Skips null values; a null or empty map sums to zero.
     */
    public static long sumCounts(Map<String, Long> counts) {
        long sum = 0;
        if (counts == null || counts.isEmpty()) {
            return sum;
        }
        Collection<Long> values = counts.values();
        for (Long value : values) {
            if (value != null) {
                sum += value;
            }
        }
        return sum;
    }

    /**
     * Leaves out the literal conf key only when excludeConf is true, and skips null keys and null
     * values.
     */
    public static long sumCountsExcludingConf(Map<String, Long> counts, boolean excludeConf) {
        long sum = 0;
        if (counts == null || counts.isEmpty()) {
            return sum;
        }
        final Set<String> categorySet = counts.keySet();
        for (String category : categorySet) {
            if (category == null) {
                continue;
            }

            if (excludeConf && category.equals("conf")) {
                continue;
            }
            Long value = counts.get(category);
            if (value != null) {
                sum += value;
            }
        }
        return sum;
    }
}
