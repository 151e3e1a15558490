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
}
