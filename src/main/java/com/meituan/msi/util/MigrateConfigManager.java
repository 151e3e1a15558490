/*
 * Holds a map-valued migration config pushed by Horn and answers per-key enable flags and sample
 * rates from it. registerListener parses each successful payload into a Map and swaps it into the
 * volatile migrateConfig. A thrown error or a null result keeps the old map. Without a map, or
 * without a usable value for a key, isEnabled falls back to a fixed API set and getSampleRate to
 * -1.
 */
package com.meituan.msi.util;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MigrateConfigManager {
    public static final String migrateConfigKey = "msi_migrate_config_android";

    public static volatile Map<String, Object> migrateConfig;

    //默认开启的Api
    public static final Set<String> defaultEnabledApis = new HashSet<>();

    static {
        defaultEnabledApis.add("api_request");
        defaultEnabledApis.add("api_web_socket");
        defaultEnabledApis.add("api_upload");
        defaultEnabledApis.add("api_download");
    }

    public static int getSampleRate(String key) {
        if (migrateConfig != null) {
            // The rate is stored under the key plus "_sample". For example, "api_request" reads
            // "api_request_sample", and intValue turns 12.7 into 12.
            Object sampleObj = migrateConfig.get(key+"_sample");
            if (sampleObj instanceof Number) {
                return ((Number) sampleObj).intValue();
            }
        }
        return -1;
    }

    public static boolean isEnabled(String key) {
        if (migrateConfig != null) {
            Object enable = migrateConfig.get(key);
            // Only a Boolean value overrides the default set. For example, with no map
            // "api_request" is true, and {"api_request": false} turns it off.
            if (enable instanceof Boolean) {
                return (boolean) enable;
            }
        }
        return defaultEnabledApis.contains(key);
    }

    private static void setMigrateConfig(Map<String, Object> config) {
        migrateConfig = config;
    }

    public static void registerListener() {
        Horn.register(migrateConfigKey, new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b) {
                    try {
                        Type t = new TypeToken<Map<String, Object>>() {
                        }.getType();
                        Map<String, Object> config = JsonUtils.fromJson(s, t);
                        if (config != null) {
                            setMigrateConfig(config);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }
}
