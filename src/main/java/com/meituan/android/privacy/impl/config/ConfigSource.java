package com.meituan.android.privacy.impl.config;

import com.meituan.android.privacy.interfaces.config.ConfigEntry;
import com.meituan.android.privacy.interfaces.config.ConfigValue;

/**
 * Where the configuration items of the privacy keys come from.
 */
public interface ConfigSource {

    /**
     * The item of the key, or null when none is known; monitor marks a lookup made during launch.
     */
    ConfigItem getConfig(String key, boolean monitor);

    ConfigValue getConfigOrDefault(String key);

    LaunchStore.RegStatus getConfigStatus(String key);

    String getVersion();

    ConfigEntry createConfigEntry(ConfigItem item, String key, String state);
}
