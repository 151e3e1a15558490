/*
 * Keeps raw animated-image bytes in an LRU cache keyed by URL, shared through a holder-created
 * instance. Reads and writes go through getLruCache, which rebuilds the cache if the field is
 * null. Both reads and writes return early when ImageConfig disables the memory cache.
 * getMemorySize(true) totals byte lengths from a snapshot, and describe reports that total with
 * the LruCache counters.
 */
package com.dianping.imagemanager.image.cache.memory;

import android.util.LruCache;

import com.dianping.imagemanager.base.ImageConfig;

import java.util.Collection;

public class AnimatedImageMemoryCache {
    /**
     * Counted in entries, not bytes, since createCache builds the LruCache without a sizeOf
     * override, so each array counts as one.
     */
    public static final int DEFAULT_MAX_ENTRIES = 5;
    public static final String CACHE_NAME = "AnimatedImageDataCache";

    public LruCache<String, byte[]> lruCache;
    /**
     * Last computed byte total, refreshed only when getMemorySize is called with true.
     */
    public long memorySize;

    public AnimatedImageMemoryCache() {
        createCache(DEFAULT_MAX_ENTRIES);
    }

    public static AnimatedImageMemoryCache getInstance() {
        return InstanceHolder.INSTANCE;

    }

    /**
     * The JVM initializes this class on first access, so INSTANCE is built lazily on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final AnimatedImageMemoryCache INSTANCE = new AnimatedImageMemoryCache();
    }

    public final void createCache(int maxEntries) {
        lruCache = new LruCache<String, byte[]>(maxEntries);
    }

    public final LruCache<String, byte[]> getLruCache() {
        if (null == lruCache) {
            createCache(DEFAULT_MAX_ENTRIES);
        }
        return lruCache;
    }


    /**
     * Evicts all entries from the cache.
     */
    public synchronized void clear() {
        getLruCache().evictAll();
    }

    public synchronized byte[] getData(String url) {
        if (!ImageConfig.getInstance().isMemoryCacheEnabled()) {
            return null;
        }
        if (null == url) {
            return null;
        }
        byte[] data = getLruCache().get(url);
        if (data == null) {
            getLruCache().remove(url);
            return null;
        } else {
            return data;
        }

    }


    /**
     * Returns the total byte size of the cached entries, recomputing it first when calculate is true.
     */
    public long getMemorySize(boolean calculate) {
        if (calculate) {
            long memorySize = 0;
            // Iterating a snapshot copy keeps later puts or evictions from disturbing the loop;
            // for example, entries of 100 and 250 bytes give 350.
            Collection<byte[]> data = lruCache.snapshot().values();
            for (byte[] entry : data) {
                if (null == entry) {
                    continue;
                }
                memorySize += entry.length;
            }
            this.memorySize = memorySize;
        }
        return memorySize;
    }

    public synchronized boolean putData(String url, byte[] data) {
        if (!ImageConfig.getInstance().isMemoryCacheEnabled()) {
            return false;
        }
        if (url == null) {
            return false;
        }
        // A later put with the same url replaces the earlier bytes and still counts as one entry.
        getLruCache().put(url, data);
        return true;
    }

    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append("<animated image data>:\n current memory usage (in bytes) = " + getMemorySize(true)
                + "\n current entry counts = " + lruCache.size() + "\n max entry counts = " + lruCache.maxSize()
                + "\n createCount = " + lruCache.createCount() + "\n putCount = " + lruCache.putCount()
                + "\n hitCount = " + lruCache.hitCount() + "\n missCount = " + lruCache.missCount()
                + "\n evictionCount = " + lruCache.evictionCount());
        return builder.toString();
    }
}
