package com.meituan.mtwebkit.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The web view kernel's settings and the state of its update checks, kept in the app's
 * preferences. Without an app context, reads give the defaults and writes are dropped.
 */
public class MTWebViewConfigManager {
    public static final String SP_NAME = "mtwebview_config";
    public static final String KEY_CHECK_UPDATE_STATUS = "check_update_status";
    public static final String KEY_CHECK_UPDATE_ELAPSED_TIME = "check_update_elapsed_time";
    public static final String KEY_CHECK_UPDATE_MISS_COUNT = "check_update_miss_count";
    public static final String KEY_LAST_CHECK_UPDATE_INFO = "last_check_update_info";
    public static final String KEY_DIVA_PRELOAD = "diva_preload_enabled";
    public static final String KEY_USE_DIVA_DOWNLOAD = "use_diva_download";
    public static final String KEY_PACKAGE_PATH = "package_path";

    private static SharedPreferences sp() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static int getInt(String key, int def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getInt(key, def);
    }

    private static void putInt(String key, int value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    private static String getString(String key) {
        SharedPreferences sp = sp();
        return sp == null ? "" : sp.getString(key, "");
    }

    private static void putString(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    private static boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = sp();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * 0 while an update check runs, 1 once it has ended; -1 before the first check.
     */
    public static int getCheckUpdateStatus() {
        return getInt(KEY_CHECK_UPDATE_STATUS, -1);
    }

    public static void setCheckUpdateStatus(int status) {
        putInt(KEY_CHECK_UPDATE_STATUS, status);
    }

    public static String getCheckUpdateElapsedTime() {
        return getString(KEY_CHECK_UPDATE_ELAPSED_TIME);
    }

    public static void setCheckUpdateElapsedTime(String elapsed) {
        putString(KEY_CHECK_UPDATE_ELAPSED_TIME, elapsed);
    }

    public static int getCheckUpdateMissCount() {
        return getInt(KEY_CHECK_UPDATE_MISS_COUNT, 0);
    }

    public static void setCheckUpdateMissCount(int count) {
        putInt(KEY_CHECK_UPDATE_MISS_COUNT, count);
    }

    /** What the last finished update check reported, or "". */
    public static String getLastCheckUpdateInfo() {
        return getString(KEY_LAST_CHECK_UPDATE_INFO);
    }

    public static void setLastCheckUpdateInfo(String info) {
        putString(KEY_LAST_CHECK_UPDATE_INFO, info);
    }

    public static boolean isDivaPreloadEnabled() {
        return getBoolean(KEY_DIVA_PRELOAD, false);
    }

    /** True when the kernel package comes from the Diva loader; on by default. */
    public static boolean isUseDivaDownload() {
        return getBoolean(KEY_USE_DIVA_DOWNLOAD, true);
    }

    public static final String KEY_PRELOAD_ENABLED = "preload_enabled";
    public static final String KEY_PRELOAD_DISABLED_OPPORTUNITIES = "preload_disabled_opportunities";
    public static final String KEY_PRELOAD_USER_AGENT = "preload_user_agent_enabled";
    public static final String KEY_SPLIT_STRATEGY = "split_strategy_enabled";
    public static final String KEY_STRATEGY = "strategy_enabled";
    public static final String KEY_SPLIT_STRATEGIES = "split_strategies";

    /** The kernel is preloaded unless switched off. */
    public static boolean isPreloadEnabled() {
        return getBoolean(KEY_PRELOAD_ENABLED, true);
    }

    /** True when the opportunity is in the stored comma-separated list of those not to preload at. */
    public static boolean isPreloadOpportunityDisabled(int opportunity) {
        for (String item : getString(KEY_PRELOAD_DISABLED_OPPORTUNITIES).split(",")) {
            if (item.trim().equals(String.valueOf(opportunity))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPreloadUserAgentEnabled() {
        return getBoolean(KEY_PRELOAD_USER_AGENT, false);
    }

    public static boolean isSplitStrategyEnabled() {
        return getBoolean(KEY_SPLIT_STRATEGY, false);
    }

    public static boolean isStrategyEnabled() {
        return getBoolean(KEY_STRATEGY, false);
    }

    /** The step-by-step start's split strategies (a JSON array), or "". */
    public static String getSplitStrategies() {
        return getString(KEY_SPLIT_STRATEGIES);
    }

    /** Where the last downloaded kernel package lies, or "". */
    public static String getPackagePath() {
        return getString(KEY_PACKAGE_PATH);
    }

    public static void setPackagePath(String path) {
        putString(KEY_PACKAGE_PATH, path);
    }

    /**
     * The package info of the downloaded kernel package, or null when there is none or it can't
     * be read.
     */
    public static PackageInfo getPossiblePackageInfo() {
        Context context = AppContext.getContext();
        String path = getPackagePath();
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(path, 0);
    }

    public static final String KEY_UPDATE_MODE_SWITCH = "update_mode_switch";
    public static final String KEY_LOW_FREQ_UPDATE = "low_freq_update_enabled";
    public static final String KEY_STORAGE_CHECK = "storage_check_enabled";
    public static final String KEY_LOW_FREQ_UPDATE_ENTRIES = "low_freq_update_entries";
    public static final String KEY_STORAGE_CHECK_ENTRIES = "storage_check_entries";

    /** The update modes for low-frequency, low-storage devices; off unless switched on. */
    public static boolean isUpdateModeSwitchOn() {
        return getBoolean(KEY_UPDATE_MODE_SWITCH, false);
    }

    public static boolean isLowFreqUpdateEnabled() {
        return getBoolean(KEY_LOW_FREQ_UPDATE, false);
    }

    public static void setLowFreqUpdateEnabled(boolean enabled) {
        setBoolean(KEY_LOW_FREQ_UPDATE, enabled);
    }

    public static boolean isStorageCheckEnabled() {
        return getBoolean(KEY_STORAGE_CHECK, false);
    }

    public static void setStorageCheckEnabled(boolean enabled) {
        setBoolean(KEY_STORAGE_CHECK, enabled);
    }

    /** A copy of the stored entry set, which callers may change and save back. */
    private static Set<String> getStringSet(String key) {
        SharedPreferences sp = sp();
        return new HashSet<>(sp == null ? new HashSet<String>() : sp.getStringSet(key, new HashSet<String>()));
    }

    private static void putStringSet(String key, Set<String> value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            sp.edit().putStringSet(key, new HashSet<>(value)).apply();
        }
    }

    public static Set<String> getLowFreqUpdateEntries() {
        return getStringSet(KEY_LOW_FREQ_UPDATE_ENTRIES);
    }

    public static void setLowFreqUpdateEntries(Set<String> entries) {
        putStringSet(KEY_LOW_FREQ_UPDATE_ENTRIES, entries);
    }

    public static Set<String> getStorageCheckEntries() {
        return getStringSet(KEY_STORAGE_CHECK_ENTRIES);
    }

    public static void setStorageCheckEntries(Set<String> entries) {
        putStringSet(KEY_STORAGE_CHECK_ENTRIES, entries);
    }
}
