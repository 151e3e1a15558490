package com.sankuai.ehcore.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The enhanced web view's switches, kept in the app's default preferences (off until set).
 */
public class AppInfo {

    public static boolean readBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
