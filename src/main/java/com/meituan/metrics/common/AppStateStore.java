package com.meituan.metrics.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.metricx.helpers.ContextProvider;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app states of this run (manual tags, intent targets, background), kept in preferences so
 * that the next run can read what the app was doing when the last one ended.
 */
public final class AppStateStore {

    public static final String PREFS_NAME = "metrics_app_state";
    public static final String KEY_STATES = "states";
    public static final String KEY_ALIVE = "alive";
    public static final String KEY_TIME = "time";

    private static final AppStateStore INSTANCE = new AppStateStore();

    private final Set<String> states = new LinkedHashSet<>();
    private volatile boolean initialized;
    private SharedPreferences prefs;
    // What the last run left: whether it was still alive, its last time and its states.
    public boolean previousAlive;
    public long previousTime;
    public JSONArray previousStates = new JSONArray();

    public static AppStateStore getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the record of the last run.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        Context context = ContextProvider.getInstance().getContext();
        if (context == null) {
            return;
        }
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        previousAlive = prefs.getBoolean(KEY_ALIVE, false);
        previousTime = prefs.getLong(KEY_TIME, 0L);
        try {
            previousStates = new JSONArray(prefs.getString(KEY_STATES, "[]"));
        } catch (JSONException e) {
            previousStates = new JSONArray();
        }
        initialized = true;
    }

    /**
     * Starts the record of this run.
     */
    public synchronized void start() {
        save();
    }

    /**
     * Forgets the last run once it has been looked at.
     */
    public synchronized void clearPrevious() {
        previousAlive = false;
        previousTime = 0L;
        previousStates = new JSONArray();
    }

    public synchronized void add(String state) {
        if (state != null && states.add(state)) {
            save();
        }
    }

    public synchronized void remove(String state) {
        if (states.remove(state)) {
            save();
        }
    }

    public synchronized JSONArray getStates() {
        return new JSONArray(states);
    }

    private void save() {
        if (prefs == null) {
            return;
        }
        prefs.edit().putBoolean(KEY_ALIVE, true).putLong(KEY_TIME, System.currentTimeMillis())
                .putString(KEY_STATES, new JSONArray(states).toString()).apply();
    }
}
