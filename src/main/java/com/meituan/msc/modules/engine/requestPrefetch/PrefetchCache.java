/*
 * Shared LRU cache of prefetch entries by string key, reached through getInstance, that keeps at
 * most three entries and evicts the least recently used one.
 */
package com.meituan.msc.modules.engine.requestPrefetch;

import android.util.LruCache;

public class PrefetchCache {
    public LruCache<String, PrefetchEntry> cache;
    public static final int CACHE_SIZE = 3;
    public static final PrefetchCache INSTANCE = new PrefetchCache();

    public PrefetchCache() {
        cache = new LruCache<>(CACHE_SIZE);
    }

    public static PrefetchCache getInstance() {
        return INSTANCE;
    }

    public void put(String key, PrefetchEntry entry) {
        cache.put(key, entry);
    }

    public PrefetchEntry get(String key) {
        return cache.get(key);
    }

    /**
     * Removes rather than reads, so a cached entry is handed out once; a repeat call gets a new
     * empty entry unless put stores one again.
     */
    public PrefetchEntry getOrCreate(String key) {
        PrefetchEntry entry = remove(key);
        if (entry == null) {
            entry = new PrefetchEntry();
        }
        return entry;
    }

    public PrefetchEntry remove(String key) {
        return cache.remove(key);
    }
}
