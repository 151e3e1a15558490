/*
 * Opens the SDK's private SharedPreferences file once, lazily, from the context that
 * ActivityTracker holds. It gives the file out statically or through long getters and setters.
 * putLong writes with apply, so the value can be read at once and is written to disk in the
 * background.
 */
package com.sankuai.xm.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.sankuai.xm.base.lifecycle.ActivityTracker;

/**
 * Preferences of the chat SDK, kept in one file of the application that the installer provider
 * registered.
 */
public class PreferenceStore {

    public static final String NAME = "xm_sdk_preferences";

    private static volatile PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance() {
        // Double-checked locking on a volatile field means only the first caller builds the store.
        // ActivityTracker.init must have stored a context by then, since a null context fails in
        // the constructor.
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(ActivityTracker.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return getInstance().preferences;
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
