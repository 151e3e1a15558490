/*
 * Keeps one flag, whether the debug kit is on, in private shared preferences so it lasts across
 * restarts; until setEnabled writes it, reads give false.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;

/**
 * Whether the debug kit is on, kept for the next start.
 */
public class DebugKitSettings {
    public static final String PREFERENCES_NAME = "mrn_debug_kit";
    public static final String KEY_ENABLED = "enabled";

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        // apply writes to disk in the background, so the new value is read back at once.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
