/*
 * Reads and writes typed values in named CIPStorageCenter stores, and builds named flag accessors
 * on top of them. Each generic accessor looks up its store by name on every call and then reads or
 * writes one key, so callers pair a store constant with a key constant. isLocalServerEnabled
 * combines three assistant-store entries: a switch, a template id and a url.
 */
package com.sankuai.waimai.mach;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;

public class MachStorage {
    /**
     * Store names passed as the cache argument; each key the accessors here use is read from
     * exactly one of them.
     */
    public static final String STORE_TAKEOUT = "waimai_takeout";
    public static final String STORE_ASSISTANT = "mach_assistant";
    public static final String STORE_RUN_ENV = "waimai_run_env_store";

    /**
     * The first four keys are kept in STORE_TAKEOUT and the last two in STORE_RUN_ENV.
     */
    public static final String KEY_FOOD_REUNION = "mach_food_reunion";
    public static final String KEY_DEBUG = "mach_debug";
    public static final String KEY_SHOW_LABEL = "show_mach_label";
    public static final String KEY_UPLOAD_AD_EVENT = "upload_mach_ad_event";
    public static final String KEY_FORCE_PRESET_TEMPLATE = "mach_force_preset_template";
    public static final String KEY_DOWNLOAD_V2_DELAY = "mach_download_v2_delay";

    @SuppressWarnings("WeakerAccess")
    public static final String KEY_MACH_TEMPLATE = "mach_template";
    /**
     * Read from STORE_ASSISTANT with an empty default, together with KEY_URL; hasTemplateConfig
     * needs both to be non-empty.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String KEY_TEMPLATE_ID = "templateId";
    @SuppressWarnings("WeakerAccess")
    public static final String KEY_URL = "url";

    /**
     * Switch in STORE_ASSISTANT that counts only when a template config is also present, as
     * isLocalServerEnabled checks.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String KEY_LOCAL_SERVER_ENABLE = "local_server_enable";

    @SuppressWarnings("WeakerAccess")
    public static final String KEY_MACHPRO_FONTS = "machpro_fonts";

    @SuppressWarnings("SameParameterValue")
    public static int getInt(Context context, String cache, String key, int defValue) {
        // Like every accessor here, this looks the store up anew with the mode argument 2 instead
        // of caching it.
        CIPStorageCenter sharedPreferences =
                CIPStorageCenter.instance(context, cache, 2);
        return sharedPreferences.getInteger(key, defValue);
    }


    public static Long getLong(Context context, String cache, String key,
            @SuppressWarnings("SameParameterValue") Long defValue) {
        CIPStorageCenter sharedPreferences =
                CIPStorageCenter.instance(context, cache, 2);
        // defValue is unboxed, so it must be non-null or this throws NullPointerException.
        return sharedPreferences.getLong(key, defValue.longValue());
    }

    public static boolean getBoolean(Context context, String cache, String key, boolean defValue) {
        CIPStorageCenter sharedPreferences =
                CIPStorageCenter.instance(context, cache, 2);
        return sharedPreferences.getBoolean(key, defValue);
    }

    @SuppressWarnings({"deprecation"})
    public static void setInt(Context context, String cache, String key, int value) {
        CIPStorageCenter sharedPreferences =
                CIPStorageCenter.instance(context, cache, 2);
        sharedPreferences.setInteger(key, value);
    }

    @SuppressWarnings({"deprecation", "SameParameterValue"})
    public static void setLong(Context context, String cache, String key,
            @SuppressWarnings("SameParameterValue") Long value) {
        CIPStorageCenter sharedPreferences =
                CIPStorageCenter.instance(context, cache, 2);
        // value is unboxed the same way, so it must be non-null.
        sharedPreferences.setLong(key, value.longValue());
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    public static String getString(Context context, String cache, String key, String defValue) {
        CIPStorageCenter sharedPreferences =
                CIPStorageCenter.instance(context, cache, 2);
        return sharedPreferences.getString(key, defValue);
    }

    @SuppressWarnings({"WeakerAccess", "deprecation", "SameParameterValue"})
    public static boolean setBoolean(Context context, String cache, String key, boolean value) {
        CIPStorageCenter sharedPreferences =
                CIPStorageCenter.instance(context, cache, 2);
        // Returns the store's result for the write; the named setters below discard it.
        return sharedPreferences.setBoolean(key, value);
    }

    @SuppressWarnings({"WeakerAccess", "deprecation", "SameParameterValue"})
    public static void setString(Context context, String cache, String key, String value) {
        CIPStorageCenter sharedPreferences =
                CIPStorageCenter.instance(context, cache, 2);
        sharedPreferences.setString(key, value);
    }

    public static boolean isDebuggable() {
        // Without an application context there is nothing to inspect, so this reports not
        // debuggable.
        if (com.meituan.android.singleton.ApplicationContextSingleton.getContext() == null) {
            return false;
        }

        ApplicationInfo info = com.meituan.android.singleton.ApplicationContextSingleton.getContext().getApplicationInfo();
        // Only the FLAG_DEBUGGABLE bit decides the result, so other bits in flags do not matter; a
        // null ApplicationInfo also gives false.
        return (null != info) && (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public static boolean isLocalServerEnabled() {
        // The stored switch alone is not enough: with the switch true but an empty url,
        // hasTemplateConfig fails and this returns false.
        return getBoolean(com.meituan.android.singleton.ApplicationContextSingleton.getContext(), STORE_ASSISTANT,
                KEY_LOCAL_SERVER_ENABLE, false) && hasTemplateConfig();
    }

    public static boolean isForcePresetTemplate(Context context) {
        return getBoolean(context, STORE_RUN_ENV, KEY_FORCE_PRESET_TEMPLATE, false);
    }

    public static boolean isDownloadV2Delayed(Context context) {
        return getBoolean(context, STORE_RUN_ENV, KEY_DOWNLOAD_V2_DELAY, false);
    }

    public static void setForcePresetTemplate(Context context,
            @SuppressWarnings("SameParameterValue") boolean forceTemp) {
        setBoolean(context, STORE_RUN_ENV, KEY_FORCE_PRESET_TEMPLATE, forceTemp);
    }

    public static String getTemplateId() {
        // An empty string is returned when no id is stored, and hasTemplateConfig treats it as
        // missing.
        return getString(com.meituan.android.singleton.ApplicationContextSingleton.getContext(), STORE_ASSISTANT, KEY_TEMPLATE_ID, "");
    }

    public static String getUrl() {
        return getString(com.meituan.android.singleton.ApplicationContextSingleton.getContext(), STORE_ASSISTANT, KEY_URL, "");
    }

    public static boolean hasTemplateConfig() {
        // TextUtils.isEmpty treats null and empty alike, so a missing entry counts as absent; an
        // id of "a" with an empty url gives false.
        return !TextUtils.isEmpty(getTemplateId()) && !TextUtils.isEmpty(getUrl());
    }

    public static boolean isFoodReunion(Context context) {
        // Takeout flags default to false when they have never been set.
        return MachStorage.getBoolean(context, MachStorage.STORE_TAKEOUT, MachStorage.KEY_FOOD_REUNION, false);
    }

    public static boolean isDebug(Context context) {
        return MachStorage.getBoolean(context, MachStorage.STORE_TAKEOUT, MachStorage.KEY_DEBUG, false);
    }

    public static boolean isShowLabel(Context context) {
        return MachStorage.getBoolean(context, MachStorage.STORE_TAKEOUT, MachStorage.KEY_SHOW_LABEL, false);
    }

    public static boolean isUploadAdEvent(Context context) {
        return MachStorage.getBoolean(context, MachStorage.STORE_TAKEOUT, MachStorage.KEY_UPLOAD_AD_EVENT, false);
    }

    public static void setFoodReunion(Context context, boolean value) {
        // Writes the same key that isFoodReunion reads; the other three takeout setters mirror
        // their getters the same way.
        MachStorage.setBoolean(context, MachStorage.STORE_TAKEOUT, MachStorage.KEY_FOOD_REUNION, value);
    }

    public static void setDebug(Context context, boolean value) {
        MachStorage.setBoolean(context, MachStorage.STORE_TAKEOUT, MachStorage.KEY_DEBUG, value);
    }

    public static void setShowLabel(Context context, boolean value) {
        MachStorage.setBoolean(context, MachStorage.STORE_TAKEOUT, MachStorage.KEY_SHOW_LABEL, value);
    }

    public static void setUploadAdEvent(Context context, boolean value) {
        MachStorage.setBoolean(context, MachStorage.STORE_TAKEOUT, MachStorage.KEY_UPLOAD_AD_EVENT, value);
    }
}
