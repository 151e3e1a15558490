/*
 * Wraps one mutable HashMap that put and add both fill and build returns.
 */
package com.meituan.android.paybase.utils;

import java.util.HashMap;

/**
 * Builds a HashMap&lt;String, Object&gt; in one chained expression.
 */
public class MapBuilder {
    /**
     * build hands out this same map, not a copy, so later puts on the builder still change a map
     * already returned.
     */
    public HashMap<String, Object> map = new HashMap<>();

    public static MapBuilder create() {
        return new MapBuilder();
    }

    public MapBuilder put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public MapBuilder add(String key, Object value) {
        return put(key, value);
    }

    public HashMap<String, Object> build() {
        return map;
    }
}
