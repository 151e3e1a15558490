/*
 * Holds the metric records that wait for upload in one shared list, locked on that list; an add at
 * the cap evicts the oldest record first.
 */
package com.meituan.metrics.cache;

import com.meituan.metrics.model.MetricRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The records waiting for the next upload; the oldest are dropped past MAX_SIZE.
 */
public class MetricsCacheManager {

    public static final int MAX_SIZE = 200;

    private static final MetricsCacheManager INSTANCE = new MetricsCacheManager();

    public final List<MetricRecord> records = new ArrayList<>();

    public static MetricsCacheManager getInstance() {
        return INSTANCE;
    }

    public void addToCache(MetricRecord record) {
        if (record == null) {
            return;
        }
        synchronized (records) {
            // At 200 entries the head (oldest) is dropped before appending, so adds here keep the
            // list at MAX_SIZE at most.
            if (records.size() >= MAX_SIZE) {
                records.remove(0);
            }
            records.add(record);
        }
    }
}
