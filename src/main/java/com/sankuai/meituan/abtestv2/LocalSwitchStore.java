/*
 * Keeps the hand-set strategies in a private SharedPreferences file of the application context,
 * one string per experiment key. setValue writes or removes one key, clear empties the file, and
 * getValues reads everything back as strings.
 */
package com.sankuai.meituan.abtestv2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The experiment strategies set by hand on this device (for testing), experiment key to strategy
 * key.
 */
public final class LocalSwitchStore {

    public static final String PREFS_NAME = "abtestv2_local_switch";

    private LocalSwitchStore() {
    }

    /**
     * The strategies set by hand, or null when none is set.
     */
    public static Map<String, String> getValues(Context context) {
        // A null context answers null, the same as when nothing is stored, so callers need only
        // one null check.
        if (context == null) {
            return null;
        }
        Map<String, ?> all = prefs(context).getAll();
        if (all.isEmpty()) {
            return null;
        }
        // Values go through String.valueOf, so an entry that is not a string still comes back as
        // text. Null values are skipped.
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return values;
    }

    public static void setValue(Context context, String testKey, String strategyKey) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // A null strategy removes the key instead of storing null.
        if (strategyKey == null) {
            editor.remove(testKey);
        } else {
            editor.putString(testKey, strategyKey);
        }
        // apply writes in the background, but SharedPreferences updates its in-memory copy at
        // once, so a getValues right after already sees the change.
        editor.apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static SharedPreferences prefs(Context context) {
        // Going through the application context gives every caller the same preferences, whatever
        // context they pass.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
