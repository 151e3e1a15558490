package com.meituan.android.privacy.impl.config;

import com.meituan.android.privacy.interfaces.config.ConfigValue;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The settings the app carries itself: the items known without asking the remote configuration,
 * the keys never looked up, the configuration version and the global settings.
 */
public class LocalConfig {

    public static final String DEFAULT_VERSION = "0";

    public Map<String, ConfigItem> configs;
    public Set<String> excludedKeys;
    public String version;
    public JSONObject globalConfig;

    public LocalConfig() {
        this(new HashMap<String, ConfigItem>(), Collections.<String>emptySet(), DEFAULT_VERSION, new JSONObject());
    }

    public LocalConfig(Map<String, ConfigItem> configs, Set<String> excludedKeys, String version, JSONObject globalConfig) {
        this.configs = configs;
        this.excludedKeys = excludedKeys;
        this.version = version;
        this.globalConfig = globalConfig;
    }

    /**
     * The global setting of the key, or the empty value.
     */
    public ConfigValue lookup(String key) {
        if (globalConfig == null || !globalConfig.has(key)) {
            return ConfigValue.empty();
        }
        return new ConfigValue(globalConfig.optString(key));
    }
}
