package com.meituan.snare;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the crash records that are waiting to be sent; report hands them to the reporter that
 * is set, and keeps them when there is none.
 */
public class SnareManager {

    /**
     * Sends the pending records; answers whether they were taken.
     */
    public interface Reporter {
        boolean report(List<String> records);
    }

    private static final SnareManager INSTANCE = new SnareManager();

    private final List<String> pending = new ArrayList<>();
    private RecordConfig recordConfig = new RecordConfig();
    private Reporter reporter;

    public static SnareManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setRecordConfig(RecordConfig config) {
        if (config != null) {
            recordConfig = config;
        }
    }

    public synchronized void setReporter(Reporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Keeps a record; the oldest ones go when more than the configured count are kept.
     */
    public synchronized void record(String crash) {
        pending.add(crash);
        while (pending.size() > Math.max(recordConfig.maxRecordCount, 0)) {
            pending.remove(0);
        }
    }

    public synchronized List<String> getPendingRecords() {
        return new ArrayList<>(pending);
    }

    public synchronized void report() {
        if (reporter == null || pending.isEmpty()) {
            return;
        }
        if (reporter.report(new ArrayList<>(pending))) {
            pending.clear();
        }
    }
}
