/*
 * Keeps recently opened Archive instances in an LRU map keyed by absolute path, so repeated
 * lookups of one archive file reuse a single instance. getArchive compares the modification time
 * recorded for a cached entry with the file's current one, and drops stale or vanished entries
 * before opening a new Archive. Only archives that Archive.tryOpen reports as opened are stored.
 * setCapacity replaces the map, losing every cached entry, when the size changes.
 */
package com.meituan.dio.easy;

import com.meituan.dio.Archive;
import com.meituan.dio.utils.LruCache2;
import com.meituan.dio.utils.StringUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int DEFAULT_CAPACITY = 5;

    /**
     * Shared cache for callers that do not build their own.
     */
    public static final FileCache INSTANCE = new FileCache();

    /**
     * When false, getArchive skips the map and returns a new, unopened Archive on each call.
     */
    public boolean enabled;

    public int capacity;

    public LruCache2<String, CacheEntry> cache;

    public FileCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4717735)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4717735);
            return;
        }
        enabled = true;
        capacity = DEFAULT_CAPACITY;
        // The LRU starts at 5 entries here; setCapacity rebuilds it when the capacity changes.
        cache = new LruCache2<>(5);
    }

    /**
     * 获取归档文件, 如果文件已经被缓存，则直接获取
     * 当父文件被修改或不存在时，自动清除其缓存
     *
     * @param masterPath 父文件路径
     */
    public Archive getArchive(String masterPath) {
        if (PatchProxy.isSupport(new Object[]{masterPath}, this, changeQuickRedirect, 874507)) {
            return (Archive) PatchProxy.accessDispatch(new Object[]{masterPath}, this, changeQuickRedirect, 874507);
        }
        // A null or empty path gives null rather than an Archive.
        if (StringUtil.isEmpty(masterPath)) {
            return null;
        }
        Archive master;
        File file = new File(masterPath);
        if (enabled) {
            // The absolute path is the key, so a relative path is resolved against the working
            // directory before lookup.
            String key = file.getAbsolutePath();
            master = null;
            CacheEntry entry = cache.get(key);
            if (entry != null) {
                boolean modified = false;
                Archive cache = entry.archive;
                // A deleted file or a changed lastModified both count as modified; an entry stored
                // with time 1000 is removed once the file reports 2000, and a new Archive is
                // opened below.
                if (!file.exists() || file.lastModified() != entry.lastModified) {
                    modified = true;
                }
                if (modified) {
                    this.cache.remove(key);
                } else {
                    master = cache;
                }
            }
            if (master == null) {
                master = new Archive(file);
                // If tryOpen fails, the unopened Archive is still returned but not cached, so the
                // next call tries again.
                if (Archive.tryOpen(master, false)) {
                    cache.put(key, new CacheEntry(master, file.lastModified()));
                }
            }
        } else {
            master = new Archive(file);
        }
        return master;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9239985)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9239985);
            return;
        }
        cache.clear();
    }

    /**
     * Pairs a cached archive with the file's modification time when it was stored, which
     * getArchive checks on every hit.
     */
    public static class CacheEntry {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 归档文件实例，缓存以提升性能
         */
        public Archive archive;
        /**
         * 归档文件上一次的修改时间
         */
        public long lastModified;

        public CacheEntry(Archive archive, long lastModified) {
            if (PatchProxy.isSupport(new Object[]{archive, lastModified}, this, changeQuickRedirect, 12172952)) {
                PatchProxy.accessDispatch(new Object[]{archive, lastModified}, this, changeQuickRedirect, 12172952);
                return;
            }
            this.archive = archive;
            this.lastModified = lastModified;
        }
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setCapacity(int capacity) {
        if (PatchProxy.isSupport(new Object[]{capacity}, this, changeQuickRedirect, 2398004)) {
            PatchProxy.accessDispatch(new Object[]{capacity}, this, changeQuickRedirect, 2398004);
            return;
        }
        // Zero or a negative value falls back to DEFAULT_CAPACITY.
        if (capacity <= 0) {
            capacity = DEFAULT_CAPACITY;
        }
        // A new map is built only when the size changes, which discards every cached archive;
        // setting the current size keeps the entries.
        if (capacity != this.capacity) {
            cache = new LruCache2<>(capacity);
        }
        this.capacity = capacity;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
