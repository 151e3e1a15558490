package com.meituan.qcs.android.location.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects the location client's monitoring reports until the uploader takes them. The app calls
 * init with its context at start.
 */
public class MonitorReporter {

    /** Reports kept at most; older ones are dropped first. */
    public static final int MAX_PENDING = 100;

    private static final MonitorReporter INSTANCE = new MonitorReporter();

    private static volatile Context context;

    /** Reports not yet uploaded, oldest first. */
    public final List<String> pending = new ArrayList<>();

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** A raw report for the location server. */
    public void report(String value) {
        add("report|" + value);
    }

    /** An event of the given data type and action. */
    public void reportEvent(String dataType, String action, String value) {
        add("event|" + dataType + "|" + action + "|" + value);
    }

    /** A metric point: its key, codes and timing, with optional tags and extra text. */
    public void reportMetric(long timestamp, String key, int code1, int code2, int errorCode, int code4, int code5,
                             int timeCost, Map<String, Object> tags, String extra, int sampleRate) {
        add("metric|" + timestamp + "|" + key + "|" + errorCode + "|" + timeCost);
    }

    /** Takes the pending reports for upload. */
    public synchronized List<String> drain() {
        List<String> result = new ArrayList<>(pending);
        pending.clear();
        return result;
    }

    private synchronized void add(String entry) {
        if (pending.size() >= MAX_PENDING) {
            pending.remove(0);
        }
        pending.add(entry);
    }
}
