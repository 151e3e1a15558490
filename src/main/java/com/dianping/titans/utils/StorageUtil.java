package com.dianping.titans.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values shared between native code and web pages. Level 0 keeps a value in memory for the life
 * of the process; level 1 also writes it to disk, so it survives a restart.
 */
public class StorageUtil {
    public static final int LEVEL_MEMORY = 0;
    public static final int LEVEL_DISK = 1;
    public static final String PREFERENCES_NAME = "titans_shared_values";

    public static final Map<String, String> MEMORY = new ConcurrentHashMap<>();

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void putSharedValue(Context context, String key, String value, int level) {
        if (key == null) {
            return;
        }
        if (value == null) {
            clearShareValue(context, key);
            return;
        }
        MEMORY.put(key, value);
        if (context == null) {
            return;
        }
        if (level == LEVEL_DISK) {
            preferences(context).edit().putString(key, value).apply();
        } else {
            // A memory value replaces an older disk one, which would otherwise come back after a
            // restart.
            preferences(context).edit().remove(key).apply();
        }
    }

    /** The value of key, or null when there is none. */
    public static String getSharedValue(Context context, String key) {
        if (key == null) {
            return null;
        }
        String value = MEMORY.get(key);
        if (value == null && context != null) {
            value = preferences(context).getString(key, null);
            if (value != null) {
                MEMORY.put(key, value);
            }
        }
        return value;
    }

    public static void clearShareValue(Context context, String key) {
        if (key == null) {
            return;
        }
        MEMORY.remove(key);
        if (context != null) {
            preferences(context).edit().remove(key).apply();
        }
    }
}
