package com.meituan.msc.modules.api;

import android.content.SharedPreferences;

import com.meituan.msc.extern.MSCEnvHelper;

/**
 * An app may check a location permission once per 48 hours ("checkPermissionPer48h"); the time of
 * the last allowed check is kept per app id in the container's preferences.
 */
public class PermissionCheckInterval {
    public static final String PREFERENCES_NAME = "msc_permission_check_interval";
    public static final long INTERVAL_MILLIS = 48 * 60 * 60 * 1000L;

    /**
     * True when the app's last check is 48 hours or more ago (or it has none); the check is then
     * recorded now.
     */
    public static synchronized boolean canCheck(String appId) {
        long now = System.currentTimeMillis();
        SharedPreferences preferences = MSCEnvHelper.getSharedPreferences(PREFERENCES_NAME);
        long last = preferences.getLong(appId, 0);
        if (last != 0 && now - last < INTERVAL_MILLIS) {
            return false;
        }
        preferences.edit().putLong(appId, now).apply();
        return true;
    }
}
