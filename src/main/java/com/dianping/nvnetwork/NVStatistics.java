package com.dianping.nvnetwork;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The statistics of the latest requests, one record per request id; the oldest record is dropped
 * when more than MAX_RECORDS are kept.
 */
public class NVStatistics {

    public static final int MAX_RECORDS = 100;

    public static final Map<String, NVStatistics> records = new LinkedHashMap<String, NVStatistics>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, NVStatistics> eldest) {
            return size() > MAX_RECORDS;
        }
    };

    /**
     * Whether UDP reached the server when the request was routed.
     */
    public volatile boolean udpOk;

    /**
     * The record of the request, created on first use.
     */
    public static NVStatistics get(String reqId) {
        synchronized (records) {
            NVStatistics statistics = records.get(reqId);
            if (statistics == null) {
                statistics = new NVStatistics();
                records.put(reqId, statistics);
            }
            return statistics;
        }
    }
}
