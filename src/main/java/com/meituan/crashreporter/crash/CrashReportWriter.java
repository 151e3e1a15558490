/*
 * Builds a JSON crash record from each report together with a snapshot of the recent custom log
 * lines, and hands it to SnareManager to store. An upload follows when either immediate flag is
 * set. Reports are dropped until start has been called and again after destroy, which also empties
 * the log buffer. Log calls and the snapshot both lock the writer, so lines added from other
 * threads can't change the list while it is being copied.
 */
package com.meituan.crashreporter.crash;

import android.content.Context;

import com.meituan.snare.SnareManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns crash reports into records for {@link SnareManager} and keeps the custom log lines that
 * go with the next report. Reports marked for upload are sent at once.
 */
public class CrashReportWriter {

    /**
     * Cap on buffered log lines; add drops the oldest lines beyond it.
     */
    public static final int MAX_LOGS = 50;

    private final Context context;
    private final List<String> logs = new ArrayList<>();
    private boolean started;

    public CrashReportWriter(Context context) {
        // Keeps only the application context, or null when none is given.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public void report(String data, String option, String prefix, boolean immediately, boolean uploadImmediately, String extra) {
        if (!isStarted()) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            record.put("type", prefix);
            record.put("data", data);
            record.put("option", option);
            record.put("extra", extra);
            record.put("time", System.currentTimeMillis());
            synchronized (this) {
                record.put("logs", new org.json.JSONArray(logs));
            }
        } catch (JSONException e) {
            // A record that fails to build is dropped without storing or uploading anything.
            return;
        }
        SnareManager.getInstance().record(record.toString());
        if (immediately || uploadImmediately) {
            SnareManager.getInstance().report();
        }
    }

    public synchronized void log(String name, String msg) {
        add(name + ": " + msg);
    }

    public synchronized void logDetailed(String name, String type, String msg, String detail) {
        add(name + "/" + type + ": " + msg + "\n" + detail);
    }

    private void add(String line) {
        logs.add(line);
        // Trims from the front, so with 50 lines held a 51st pushes out the first one.
        while (logs.size() > MAX_LOGS) {
            logs.remove(0);
        }
    }

    public synchronized void destroy() {
        started = false;
        logs.clear();
    }
}
