/*
 * Keeps one lazily created, shared map from string keys to string values for debug parameters.
 * Callers put, get and clear entries on the instance returned by getInstance.
 */
package com.meituan.android.qcsc.business.dev;

import java.util.HashMap;
import java.util.Map;

public class DebugParamCache {

    public static volatile DebugParamCache instance = null;

    public Map<String, String> cache = null;

    /**
     * Double-checked locking on the volatile field makes concurrent first calls create only one
     * instance.
     */
    public static DebugParamCache getInstance() {
        if (instance == null) {
            synchronized (DebugParamCache.class) {
                if (instance == null) {
                    instance = new DebugParamCache();
                }
            }
        }
        return instance;
    }

    public DebugParamCache() {
        cache = new HashMap<>();
    }

    /**
     * A missing key returns null, and so does a key stored with a null value, so callers cannot
     * tell the two apart.
     */
    public String get(String key) {
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        String config = null;
        return config;
    }

    public void clear(){
        cache.clear();
    }

    public void put(String key, String value) {
        cache.put(key, value);
    }

}
