package com.meituan.android.paybase.utils;

import java.util.HashMap;

/**
 * Builds a typed HashMap in one chained expression: of(key, value).put(key, value).build().
 */
public class HashMapBuilder<K, V> {
    public HashMap<K, V> map = new HashMap<>();

    public static <K, V> HashMapBuilder<K, V> of(K key, V value) {
        return new HashMapBuilder<K, V>().put(key, value);
    }

    public HashMapBuilder<K, V> put(K key, V value) {
        map.put(key, value);
        return this;
    }

    public HashMap<K, V> build() {
        return map;
    }
}
