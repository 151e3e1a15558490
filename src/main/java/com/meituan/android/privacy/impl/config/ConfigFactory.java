package com.meituan.android.privacy.impl.config;

import com.meituan.android.privacy.interfaces.config.ConfigEntry;

import org.json.JSONObject;

/**
 * Builds the privacy configuration of the process: the app's own settings over what the last
 * launch saved.
 */
public class ConfigFactory {

    public static volatile ConfigManager2 config;

    /**
     * The configuration of the process; null until {@link LaunchStore} has been created.
     */
    public static ConfigManager2 getConfig() {
        if (config == null) {
            synchronized (ConfigFactory.class) {
                LaunchStore store = LaunchStore.instance;
                if (config == null && store != null) {
                    config = new ConfigManager2(store, store.context, new LocalConfig(), store);
                }
            }
        }
        return config;
    }

    public static ConfigEntry create(String key, String state, JSONObject globalConfig, ConfigItem item) {
        return new ConfigEntry(key, state, globalConfig, item);
    }
}
