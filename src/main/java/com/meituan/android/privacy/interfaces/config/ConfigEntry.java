package com.meituan.android.privacy.interfaces.config;

import org.json.JSONObject;

/**
 * The configuration of one privacy key as a caller sees it: the key, the state it was asked in,
 * the global settings and the key's own item.
 */
public class ConfigEntry {

    public final String key;
    public final String state;
    public final JSONObject globalConfig;
    public final Object item;

    public ConfigEntry(String key, String state, JSONObject globalConfig, Object item) {
        this.key = key;
        this.state = state;
        this.globalConfig = globalConfig;
        this.item = item;
    }
}
