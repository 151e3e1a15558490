package com.meituan.android.qcsc.basesdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain key-value switches and strings kept in one preferences file of the app.
 */
public class KeyValueStore {
    public static final String NAME = "qcsc_key_value_store";
    public static volatile KeyValueStore instance;

    public SharedPreferences preferences;

    public KeyValueStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static KeyValueStore getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyValueStore.class) {
                if (instance == null) {
                    instance = new KeyValueStore(context);
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
