package com.meituan.android.common.locate.reporter;

import android.content.SharedPreferences;

/**
 * Switches of the fingerprint reports, read from the locate settings: whether Wi-Fi (i) and cell
 * (g) ages are measured the new way, and after how long (c, in ms) an unchanged Wi-Fi's scan time
 * is refreshed.
 */
public class ReporterConfig {
    private static volatile ReporterConfig sInstance;

    public static ReporterConfig a() {
        if (sInstance == null) {
            synchronized (ReporterConfig.class) {
                if (sInstance == null) {
                    sInstance = new ReporterConfig();
                }
            }
        }
        return sInstance;
    }

    private static SharedPreferences sp() {
        return ConfigCenter.getSharePreference();
    }

    public boolean i() {
        SharedPreferences sp = sp();
        return sp != null && sp.getBoolean("is_open_wifi_new_age", false);
    }

    public boolean g() {
        SharedPreferences sp = sp();
        return sp != null && sp.getBoolean("is_open_cell_new_age", false);
    }

    public long c() {
        SharedPreferences sp = sp();
        return sp == null ? 60000L : sp.getLong("wifi_age_refresh_gap", 60000L);
    }
}
