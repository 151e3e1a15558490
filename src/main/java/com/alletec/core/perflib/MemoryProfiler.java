package com.alletec.core.perflib;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Allocation statistics per class name, merged into the retain statistics of a heap analysis.
 */
public class MemoryProfiler {

    /** Count and total size of the allocations of one class. */
    public static class AllocStat {
        public long count;
        public long totalSize;

        public long getCount() {
            return count;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }

    /** The object id recorded for a class; 0 when none. */
    public static class ClassRecord {
        public long objectId;
    }

    private static final MemoryProfiler INSTANCE = new MemoryProfiler();

    public final Map<String, AllocStat> allocStats = new ConcurrentHashMap<>();
    public final Map<String, ClassRecord> classRecords = new ConcurrentHashMap<>();
    public Context context;
    public long startTime;

    public static MemoryProfiler getInstance() {
        return INSTANCE;
    }

    /** Starts a new profile: the statistics of an earlier one are dropped. */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        allocStats.clear();
        classRecords.clear();
        startTime = System.currentTimeMillis();
    }

    public String getSummary() {
        long count = 0;
        long size = 0;
        for (AllocStat stat : allocStats.values()) {
            count += stat.count;
            size += stat.totalSize;
        }
        return "MemoryProfiler classes: " + allocStats.size() + ", allocations: " + count
                + ", bytes: " + size + ", records: " + classRecords.size();
    }
}
