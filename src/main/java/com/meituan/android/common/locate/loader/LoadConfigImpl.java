package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LoadConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the options in a map; a key that was never set reads as null.
 */
public class LoadConfigImpl implements LoadConfig {

    private final Map<String, String> values = new HashMap<>();

    @Override
    public String get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    @Override
    public void set(String key, String value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    @Override
    public String toString() {
        synchronized (values) {
            return "LoadConfigImpl" + values;
        }
    }
}
