package com.meituan.android.common.horn2.storage;

import java.util.Map;

/**
 * One stored config as the dev tools show it: its content and its debug copy.
 */
public class DevStoredConfig {
    public final HornConfig config;
    public String content;
    public String debug;

    public DevStoredConfig(HornConfig config) {
        this.config = config;
        content = config.customer;
        debug = config.debug;
    }

    /**
     * Writes the stored fields into the map, under the keys the storage uses.
     */
    public void saveToMap(Map<String, String> map) {
        config.saveToMap(map);
    }
}
