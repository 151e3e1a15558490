package com.sankuai.conch.discount.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The discount pages' preferences: the picked banks and the page flags.
 */
public final class PreferenceUtils {
    public static final String PREFERENCES_NAME = "conch_discount";

    private PreferenceUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The value kept under the key, read as the type asked for (Boolean, Integer, Long, Float or
     * String), or the default when none is kept.
     */
    public static Object getValue(Context context, String key, Class<?> type, Object defaultValue) {
        SharedPreferences preferences = getPreferences(context);
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (type == Boolean.class) {
            return preferences.getBoolean(key, false);
        } else if (type == Integer.class) {
            return preferences.getInt(key, 0);
        } else if (type == Long.class) {
            return preferences.getLong(key, 0);
        } else if (type == Float.class) {
            return preferences.getFloat(key, 0);
        }
        return preferences.getString(key, null);
    }
}
