package com.meituan.android.qcsc.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The business's switches kept on the device. Entries that lead out of the ride pages (such as
 * invoicing) open only while they are on; they are on unless turned off.
 */
public class Settings {

    private static final String PREFS = "qcsc_settings";
    private static final String KEY_ENABLED = "enabled";

    private static volatile Settings instance;

    private final SharedPreferences preferences;

    private Settings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Settings getInstance(Context context) {
        if (instance == null) {
            synchronized (Settings.class) {
                if (instance == null) {
                    instance = new Settings(context);
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return preferences.getBoolean(KEY_ENABLED, true);
    }
}
