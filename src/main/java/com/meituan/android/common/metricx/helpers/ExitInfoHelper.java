/*
 * Persists up to ten exit records as one newline-joined string in private SharedPreferences.
 * addRecord reads the list through getRecords, appends, trims the oldest and writes it back. Both
 * need ContextProvider to hold a context; without one addRecord does nothing and getRecords
 * returns an empty list.
 */
package com.meituan.android.common.metricx.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the last records of why the app's processes went away, in preferences so that they outlive
 * the process; one record a line, the newest last.
 */
public final class ExitInfoHelper {

    public static final String PREFS_NAME = "metricx_exit_info";
    public static final String KEY_RECORDS = "records";
    public static final int MAX_RECORDS = 10;

    private static final ExitInfoHelper INSTANCE = new ExitInfoHelper();

    public static ExitInfoHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void addRecord(String record) {
        SharedPreferences prefs = prefs();
        if (prefs == null || TextUtils.isEmpty(record)) {
            return;
        }
        List<String> records = getRecords();
        // Newlines become spaces because "\n" separates the stored records; otherwise one record
        // would read back as several.
        records.add(record.replace('\n', ' '));
        // Removes from the front, the oldest: with ten saved, the eleventh added pushes index 0
        // out, leaving ten.
        while (records.size() > MAX_RECORDS) {
            records.remove(0);
        }
        prefs.edit().putString(KEY_RECORDS, TextUtils.join("\n", records)).apply();
    }

    public synchronized List<String> getRecords() {
        SharedPreferences prefs = prefs();
        String saved = prefs == null ? null : prefs.getString(KEY_RECORDS, null);
        if (TextUtils.isEmpty(saved)) {
            return new ArrayList<>();
        }
        // Copied into an ArrayList because Arrays.asList is fixed-size and addRecord adds and
        // removes on it.
        return new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    private SharedPreferences prefs() {
        Context context = ContextProvider.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
