package com.dianping.networklog.monitor;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the writes of each log type between two uploads; when an upload starts, the counts go to
 * the monitor ("logan/v2/size") and start again.
 */
public class LogManager {

    /**
     * Given by the log's start; the counts go to the linked monitor.
     */
    public interface ReportCallback {
    }

    public Context context;
    public ReportCallback callback;
    public final Map<Integer, Integer> writeCounts = new HashMap<>();

    public static LogManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context, ReportCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * One write of the type; the code is the writer's result, and only written entries (0 or
     * more) count.
     */
    public synchronized void recordWrite(int logType, int code) {
        if (code < 0) {
            return;
        }
        Integer count = writeCounts.get(logType);
        writeCounts.put(logType, count == null ? 1 : count + 1);
    }

    public void onUploadStart() {
        Map<Integer, Integer> counts;
        synchronized (this) {
            if (writeCounts.isEmpty()) {
                return;
            }
            counts = new HashMap<>(writeCounts);
            writeCounts.clear();
        }
        MonitorReporter.reportSizes(counts);
    }

    public static class InstanceHolder {
        public static final LogManager INSTANCE = new LogManager();
    }
}
