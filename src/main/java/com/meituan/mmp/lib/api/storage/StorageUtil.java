package com.meituan.mmp.lib.api.storage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mmp.lib.config.TabBarConfig;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Names and values of a mini program's key-value storage, kept in SharedPreferences: one base
 * file for the app, and one more for each scope (e.g. a signed-in user) when the app sets one.
 */
public class StorageUtil {
    /** Guessed prefix: keeps the storage files apart from the host's own preferences. */
    private static final String PREFERENCES_PREFIX = "mmp_storage_";
    /** The store shared by apps that have no id, as MSC's storage does with "msc". */
    private static final String DEFAULT_STORAGE_NAME = "mmp";

    public static String getBaseStorageName(TabBarConfig config) {
        String appId = config != null ? config.getAppId() : null;
        return TextUtils.isEmpty(appId) ? DEFAULT_STORAGE_NAME : appId;
    }

    public static String getScopedStorageName(TabBarConfig config) {
        return getBaseStorageName(config) + "_" + config.getScope();
    }

    /**
     * The file the app writes to: the scoped one when a scope is set, else the base one.
     */
    public static String getStorageName(TabBarConfig config) {
        if (config != null && !TextUtils.isEmpty(config.getScope())) {
            return getScopedStorageName(config);
        }
        return getBaseStorageName(config);
    }

    public static String toPreferencesName(String storageName) {
        return PREFERENCES_PREFIX + storageName;
    }

    /**
     * The form a value is stored in: JSON objects, arrays, numbers, booleans and strings as they
     * are, a missing value as JSON null, anything else as its text.
     */
    public static Object toStorageValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof Number
                || value instanceof Boolean || value instanceof String) {
            return value;
        }
        return String.valueOf(value);
    }

    /**
     * Every stored entry as a [key, value] pair, the base file's first; a key of the scoped file
     * replaces the same key of the base file.
     */
    public static List<List<Object>> getAllEntries(Context context, TabBarConfig config) {
        Map<String, Object> all = new LinkedHashMap<>();
        all.putAll(MMPEnvHelper.getSharedPreferences(context, toPreferencesName(getBaseStorageName(config))).getAll());
        if (config != null && !TextUtils.isEmpty(config.getScope())) {
            all.putAll(MMPEnvHelper.getSharedPreferences(context, toPreferencesName(getScopedStorageName(config))).getAll());
        }
        List<List<Object>> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            List<Object> pair = new ArrayList<>(2);
            pair.add(entry.getKey());
            pair.add(String.valueOf(entry.getValue()));
            entries.add(pair);
        }
        return entries;
    }
}
