/*
 * Reads strings from the private shared-preferences file mrn_preferences, giving back the caller's
 * default when the key is absent.
 */
package com.meituan.android.mrn.util;

import android.content.Context;

/**
 * The container's own preferences file.
 */
public final class PreferenceUtil {
    public static final String PREFERENCES_NAME = "mrn_preferences";

    private PreferenceUtil() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
