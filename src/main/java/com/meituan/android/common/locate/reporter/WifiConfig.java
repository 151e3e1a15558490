/*
 * Reads Wi-Fi scan settings from the shared preferences of ConfigCenter and falls back to built-in
 * defaults when the preferences or a key are absent. One instance, made on the first call with
 * double-checked locking, holds the preferences of the first context. Each getter rereads its key
 * on every call. The interval list is kept as comma-separated text and parsed anew each time.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Wi-Fi scan settings: the scan interval, the intervals of the successive scans on newer
 * systems, and whether the new Wi-Fi age strategy is on.
 */
public class WifiConfig {
    private static final long DEFAULT_SCAN_INTERVAL = 15000L;
    /**
     * Default intervals in ms: 15 s, 15 s, 30 s, then 60 s.
     */
    private static final long[] DEFAULT_SCAN_ARR = new long[]{15000, 15000, 30000, 60000};
    private static volatile WifiConfig sInstance;
    private final SharedPreferences mPreferences;

    private WifiConfig(Context context) {
        mPreferences = ConfigCenter.getSharePreference(context);
    }

    public static WifiConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WifiConfig.class) {
                if (sInstance == null) {
                    sInstance = new WifiConfig(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Gives 15000 ms when there are no preferences or no key.
     */
    public long getScanInternel() {
        return mPreferences == null ? DEFAULT_SCAN_INTERVAL : mPreferences.getLong("wifi_scan_interval", DEFAULT_SCAN_INTERVAL);
    }

    /** The intervals stored as "15000,15000,30000"; the default when absent or unreadable. */
    public long[] getScanInternelArr() {
        String value = mPreferences == null ? null : mPreferences.getString("wifi_scan_interval_arr", null);
        if (TextUtils.isEmpty(value)) {
            // A clone is returned so a caller changing the array cannot alter the default for
            // later calls.
            return DEFAULT_SCAN_ARR.clone();
        }
        try {
            // Each part is trimmed, so "15000, 30000" gives {15000, 30000}. Trailing empty parts
            // are dropped by split, but an inner empty part, as in "15000,,30000", fails to parse
            // and the whole value falls back to the default.
            String[] parts = value.split(",");
            long[] result = new long[parts.length];
            for (int i = 0; i < parts.length; i++) {
                result[i] = Long.parseLong(parts[i].trim());
            }
            return result;
        } catch (NumberFormatException e) {
            return DEFAULT_SCAN_ARR.clone();
        }
    }

    public boolean isNewWifiStrategy() {
        // Off when there are no preferences or no key.
        return mPreferences != null && mPreferences.getBoolean("is_new_wifi_strategy", false);
    }
}
