/*
 * Stores a string map per app id across starts, each map as one JSON string under its app id in a
 * named SharedPreferences file. Puts and removes read the whole map, change it and write it back
 * through save, all under the shared instance's lock, so one call's read and write are not split
 * by another call. An emptied map deletes the entry.
 */
package com.meituan.msc.modules.update.metainfo;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.msc.extern.MSCEnvHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The extra business parameters of each app's packages, kept across starts: one entry of the
 * container's preferences per app id, holding the app's key/value pairs as JSON.
 */
public class IdleTaskScheduler {

    public static final String PREFERENCES_NAME = "msc_pkg_extra_params";

    public static volatile IdleTaskScheduler instance;

    public static IdleTaskScheduler getInstance() {
        if (instance == null) {
            synchronized (IdleTaskScheduler.class) {
                if (instance == null) {
                    instance = new IdleTaskScheduler();
                }
            }
        }
        return instance;
    }

    public final SharedPreferences preferences() {
        return MSCEnvHelper.getSharedPreferences(PREFERENCES_NAME);
    }

    /**
     * The app's parameters; null when it has none.
     */
    public synchronized Map<String, String> getExtraParams(String appId) {
        // A missing or empty entry reads as null, and so does one that is not a JSON object, so a
        // later put starts a new map: a broken entry plus put("k", "v") is stored as {"k":"v"}.
        String json = preferences().getString(appId, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return params;
    }

    public synchronized void putExtraParam(String appId, String key, String value) {
        Map<String, String> params = getExtraParams(appId);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        save(appId, params);
    }

    public synchronized void removeExtraParam(String appId, String key) {
        Map<String, String> params = getExtraParams(appId);
        // Writes only when the key was there; removing the last key leaves an empty map, which
        // save turns into deleting the entry.
        if (params != null && params.remove(key) != null) {
            save(appId, params);
        }
    }

    public synchronized void clearExtraParams(String appId) {
        preferences().edit().remove(appId).apply();
    }

    public final void save(String appId, Map<String, String> params) {
        if (params.isEmpty()) {
            clearExtraParams(appId);
            return;
        }
        // apply() changes the in-memory preferences at once and writes the file in the background.
        preferences().edit().putString(appId, new JSONObject(params).toString()).apply();
    }
}
