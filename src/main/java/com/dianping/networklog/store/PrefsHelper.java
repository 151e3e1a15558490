/*
 * Reads and writes the log's settings in the private preferences file "bfe_logan_prefs". Each
 * helper goes through getPreferences, so a null context yields the given default on reads and
 * silently drops writes.
 */
package com.dianping.networklog.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The shared preferences of the local log (switches, counters, the log index). Without a context
 * reads give the default, writes are dropped and {@link #edit} gives null.
 */
public final class PrefsHelper {

    public static final String PREFS_NAME = "bfe_logan_prefs";

    private PrefsHelper() {
    }

    /**
     * Null context gives null; every caller checks for it.
     */
    public static SharedPreferences getPreferences(Context context, String name) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit(Context context) {
        SharedPreferences prefs = getPreferences(context, PREFS_NAME);
        return prefs == null ? null : prefs.edit();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences prefs = getPreferences(context, PREFS_NAME);
        // A key never written, or a null context, reads as 0.
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = edit(context);
        if (editor != null) {
            // apply changes the in-memory value at once and writes to disk in the background, so a
            // later getLong sees the value even before the file is saved.
            editor.putLong(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getPreferences(context, PREFS_NAME);
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = edit(context);
        if (editor != null) {
            editor.putBoolean(key, value).apply();
        }
    }
}
