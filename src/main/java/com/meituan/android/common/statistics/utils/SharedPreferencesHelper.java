/*
 * Keeps two timestamps in a private preferences file through one shared instance: when the backlog
 * count was last reported and when the event table was last rebuilt.
 */
package com.meituan.android.common.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small saved values.
 */
public class SharedPreferencesHelper {

    public static final String NAME = "mtstatistics_pref";
    public static final String KEY_DATA_BACK_LOG_TIME = "data_back_log_report_time";
    public static final String KEY_REBUILD_TABLE_TIME = "rebuild_table_time";
    /**
     * Volatile so that, with the double-checked lock in getInstance, another thread never sees a
     * partly built instance.
     */
    public static volatile SharedPreferencesHelper instance;

    public final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the context of the first call is used; later calls get the same instance and their
     * context is ignored.
     */
    public static SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (instance == null) {
                    // The application context is kept where there is one, so the long-lived
                    // singleton holds no activity.
                    instance = new SharedPreferencesHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /**
     * When the backlog count was last reported (ms), 0 when never.
     */
    public long getDataBackLogReportTime() {
        return preferences.getLong(KEY_DATA_BACK_LOG_TIME, 0);
    }

    public void saveDataBackLogReportTime(long time) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new time but a process killed just after may lose it.
        preferences.edit().putLong(KEY_DATA_BACK_LOG_TIME, time).apply();
    }

    /**
     * When the event table was last rebuilt (ms), 0 when never.
     */
    public long getRebuildTableTimeStamp() {
        return preferences.getLong(KEY_REBUILD_TABLE_TIME, 0);
    }

    public void setRebuildTableTimeStamp(long time) {
        preferences.edit().putLong(KEY_REBUILD_TABLE_TIME, time).apply();
    }
}
