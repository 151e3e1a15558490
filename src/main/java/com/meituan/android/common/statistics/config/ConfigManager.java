package com.meituan.android.common.statistics.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's switches that the app or the server set, saved on the device.
 */
public class ConfigManager {

    public static final String NAME = "mtstatistics_config";
    public static final String KEY_MULTI_PROCESS = "support_multi_process";
    public static final String KEY_DB_RESET_3D = "dbreset3d";
    public static volatile ConfigManager instance;

    public final SharedPreferences preferences;

    public ConfigManager(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /**
     * Whether events may be reported from processes other than the main one; off unless set.
     */
    public boolean supportMultiProcess() {
        return preferences.getBoolean(KEY_MULTI_PROCESS, false);
    }

    public void setSupportMultiProcess(boolean support) {
        preferences.edit().putBoolean(KEY_MULTI_PROCESS, support).apply();
    }

    /**
     * Whether the event table is rebuilt for devices listed in the server's bundle (at most once
     * in three days); off unless set.
     */
    public boolean isDbReset3d() {
        return preferences.getBoolean(KEY_DB_RESET_3D, false);
    }
}
