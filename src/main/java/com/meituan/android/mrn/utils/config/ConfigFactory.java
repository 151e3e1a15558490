package com.meituan.android.mrn.utils.config;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Config items by name. Loading an item asks its sources in order and keeps the first value one
 * of them has, else the item's preset; a later load of the same name replaces it.
 */
public class ConfigFactory {

    private final Map<String, Object> values = new HashMap<>();

    public static ConfigOption create() {
        return new ConfigOption();
    }

    public void load(String name, String description, Type type, Object preset, List<ConfigFetcher> fetchers, ConfigOption option) {
        Object value = null;
        if (fetchers != null) {
            for (ConfigFetcher fetcher : fetchers) {
                value = fetcher == null ? null : fetcher.fetch(type);
                if (value != null) {
                    break;
                }
            }
        }
        synchronized (values) {
            values.put(name, value != null ? value : preset);
        }
    }

    /**
     * The value of the item; null for an item never loaded.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String name) {
        synchronized (values) {
            return (T) values.get(name);
        }
    }
}
