/*
 * Decides whether an embedded component is enabled from a JSON config map that is loaded on first
 * use and kept in a static cache. The first isComponentEmbedOpen call reads the cached Horn value
 * for EMBED_CONFIG_KEY and parses it. registerConfigListener later swaps in each changed config
 * that parses. Lookups use the key "component_" + name, and a missing or non-boolean entry counts
 * as enabled.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.util.Map;

public class EmbedConfigUtils {

    public static final String EMBED_CONFIG_KEY = "msi_embed_config_android";

    /**
     * Volatile so a map set by the listener callback is seen by readers on other threads; null
     * means not loaded or not parseable, so the next lookup tries the Horn cache again.
     */
    public static volatile Map<String, Object> embedConfigCache;

    public static boolean isComponentEmbedOpen(String embedName) {
        if (EmbedConfigUtils.embedConfigCache == null) {
            String isEmbedOpenJson = Horn.accessCache(EMBED_CONFIG_KEY);
            EmbedConfigUtils.embedConfigCache = parseEmbedConfig(isEmbedOpenJson);
        }
        // 配置存在且为布尔值时按配置返回
        if (EmbedConfigUtils.embedConfigCache != null) {
            Object isEmbedOpen = embedConfigCache.get("component_" + embedName);
            if (isEmbedOpen instanceof Boolean) {
                return (boolean) isEmbedOpen;
            }
        }
        //默认打开
        return true;
    }

    /**
     * Returns null for empty input or when parsing throws; the error is printed and swallowed, so
     * callers only ever see a map or null.
     */
    public static Map<String, Object> parseEmbedConfig(String isEmbedOpenJson) {
        Map<String, Object> map = null;
        if (TextUtils.isEmpty(isEmbedOpenJson)) {
            return map;
        }
        try {
            map = (Map<String, Object>) JsonUtils.fromJson(isEmbedOpenJson, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return map;
    }

    public static Map<String, Object> setEmbedConfig(Map<String, Object> config) {
        embedConfigCache = config;
        return config;
    }

    public static void registerConfigListener() {
        Horn.register(EMBED_CONFIG_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean b, String json) {
                if (b) {
                    Map<String, Object> config = parseEmbedConfig(json);
                    // A push that fails to parse leaves the previous map in place instead of
                    // clearing it.
                    if (config != null) {
                        setEmbedConfig(config);
                    }
                }
            }
        });
    }
}
