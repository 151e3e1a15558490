package com.meituan.android.qcsc.basesdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The business's small settings, kept in the app's preferences.
 */
public class QcscPreferences {

    public static final String PREFS_NAME = "qcsc_preferences";

    private static volatile QcscPreferences instance;

    private final SharedPreferences preferences;

    private QcscPreferences(Context context) {
        Context app = context.getApplicationContext();
        preferences = (app == null ? context : app).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static QcscPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (QcscPreferences.class) {
                if (instance == null) {
                    instance = new QcscPreferences(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
