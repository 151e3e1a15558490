package com.sankuai.xm.im.utils;

import android.content.SharedPreferences;

import com.sankuai.xm.base.PreferenceStore;

/**
 * The IM layer's reads and writes of the SDK's preferences (PreferenceStore): a write hands back
 * its editor, which apply saves.
 */
public class PrefsHelper {

    public static Preferences getPreferences() {
        return new Preferences(PreferenceStore.getPreferences());
    }

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    public static class Preferences {
        public final SharedPreferences preferences;

        public Preferences(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String getString(String key, String defaultValue) {
            return preferences.getString(key, defaultValue);
        }

        public SharedPreferences.Editor putString(String key, String value) {
            return preferences.edit().putString(key, value);
        }
    }
}
