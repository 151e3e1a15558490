/*
 * Wraps an access-ordered LinkedHashMap whose removeEldestEntry drops the least recently used
 * entry once a put takes it past maxSize. Every method locks the cache.
 */
package com.meituan.dio.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small least-recently-used map: past maxSize entries the eldest one is dropped.
 */
public class LruCache2<K, V> {

    public final int maxSize;
    public final LinkedHashMap<K, V> map;

    public LruCache2(final int maxSize) {
        this.maxSize = maxSize;
        // With access order on, get moves an entry to the end, so eviction hits the entry left
        // untouched the longest.
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > LruCache2.this.maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }

    public synchronized int size() {
        return map.size();
    }
}
