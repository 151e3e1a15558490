package com.meituan.android.privacy.histories;

import android.content.Context;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the history of the privacy accesses of the app, one per process: the newest
 * {@link #MAX_RECORDS} guarded calls, each with its caller and whether it was let through.
 */
public class HistoryManager {

    public static final int MAX_RECORDS = 100;

    /**
     * One guarded call.
     */
    public static class Record {
        public final String api;
        public final String callerId;
        public final boolean allowed;
        public final long time;

        public Record(String api, String callerId, boolean allowed, long time) {
            this.api = api;
            this.callerId = callerId;
            this.allowed = allowed;
            this.time = time;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("api", api);
            json.put("token", callerId);
            json.put("allowed", allowed);
            json.put("time", time);
            return json;
        }
    }

    public static volatile HistoryManager instance;

    @NonNull
    public final Context context;
    public final LinkedList<Record> records = new LinkedList<>();

    public HistoryManager(@NonNull Context context) {
        this.context = context;
    }

    public static HistoryManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (HistoryManager.class) {
                if (instance == null) {
                    instance = new HistoryManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Adds a call; the oldest one goes once more than MAX_RECORDS are kept.
     */
    public synchronized void record(String api, String callerId, boolean allowed) {
        records.addLast(new Record(api, callerId, allowed, System.currentTimeMillis()));
        if (records.size() > MAX_RECORDS) {
            records.removeFirst();
        }
    }

    /**
     * The kept calls, oldest first.
     */
    public synchronized List<Record> getHistories() {
        return new ArrayList<>(records);
    }
}
