package com.sankuai.meituan.dev.horn.networkmonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The config requests seen by the dev tools, oldest first, at most MAX_RECORDS.
 */
public final class NetworkMonitor {

    public static final int MAX_RECORDS = 500;
    public static final List<RequestRecord> records = new ArrayList<>();

    private NetworkMonitor() {
    }

    public static void record(RequestRecord record) {
        if (record == null) {
            return;
        }
        synchronized (records) {
            records.add(record);
            if (records.size() > MAX_RECORDS) {
                records.remove(0);
            }
        }
    }

    /**
     * A copy of the records.
     */
    public static List<RequestRecord> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public static void clear() {
        synchronized (records) {
            records.clear();
        }
    }
}
