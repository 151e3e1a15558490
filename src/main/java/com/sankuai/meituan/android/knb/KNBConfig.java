package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.singleton.ContextSingleton;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web container's switches, read from the config service ("knb_config" for the switches,
 * "knb_preload" for the preload list), and the application context the container runs in.
 */
public final class KNBConfig {

    public static final String CONFIG_TYPE = "knb_config";
    public static final String PRELOAD_CONFIG_TYPE = "knb_preload";

    public static final Map<String, Object> configs = new ConcurrentHashMap<>();
    public static volatile String preloadConfig;

    private KNBConfig() {
    }

    public static Context getContext() {
        return ContextSingleton.getContext();
    }

    /**
     * The switch of the key; defaultValue until the config holds it as a boolean.
     */
    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        if (configs.isEmpty()) {
            update(Horn.accessCache(CONFIG_TYPE));
        }
        Object value = configs.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * Takes the switches of a config text (a JSON object); text that isn't one changes nothing.
     */
    public static void update(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                configs.put(key, object.get(key));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the preload list again from the config service's cache.
     */
    public static void pullPreloadConfig() {
        preloadConfig = Horn.accessCache(PRELOAD_CONFIG_TYPE);
    }
}
