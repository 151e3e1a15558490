package com.sankuai.ehcore.horn;

import android.content.Context;

/**
 * The remote config of the enhanced web view; in debug mode it reads the test config.
 */
public class HornManager {

    public static final String PREFS = "eh_horn";
    public static final String KEY_DEBUG = "debug";

    private static final HornManager INSTANCE = new HornManager();

    public static HornManager getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(Context context, boolean debug) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DEBUG, debug).apply();
    }

    public boolean isDebugMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DEBUG, false);
    }
}
