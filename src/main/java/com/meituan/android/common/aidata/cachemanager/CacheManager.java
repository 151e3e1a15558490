/*
 * Process-wide registry of local resource directories. Each path string maps to an immutable entry
 * holding a size, a last-used time and a removable flag. Entries are replaced whole on update.
 */
package com.meituan.android.common.aidata.cachemanager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本地资源目录的缓存记录：每个目录的大小（-1 未知）、最近使用时间和是否可清理
 */
public class CacheManager {

    /**
     * Immutable, so a reader never sees a half-updated entry.
     */
    public static class CacheEntry {
        public final long size;
        public final long lastUsedTime;
        public final boolean removable;

        CacheEntry(long size, long lastUsedTime, boolean removable) {
            this.size = size;
            this.lastUsedTime = lastUsedTime;
            this.removable = removable;
        }
    }

    private static final CacheManager INSTANCE = new CacheManager();
    /**
     * Keys are exact strings: "/a/b" and "/a/b/" are separate entries.
     */
    private final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void updateCache(String path, long size, long lastUsedTime, boolean removable) {
        // A null path is ignored.
        if (path == null) {
            return;
        }
        // Overwrites any previous entry for the path completely.
        entries.put(path, new CacheEntry(size, lastUsedTime, removable));
    }

    public CacheEntry getCache(String path) {
        // Null for a null or unknown path.
        return path == null ? null : entries.get(path);
    }
}
