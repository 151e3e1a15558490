/*
 * Keeps an in-memory map from a cache key to a string-to-string map of items, plus one separately
 * stored current key. Lookups, checks and writes go straight to the HashMap. The current key is
 * only stored and returned, and none of the lookup methods read it.
 */
package com.meituan.msc.mmpviews.list.msclist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ListCacheStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The outer map is keyed by cache key. putCache replaces any earlier entry under the same key,
     * and HashMap allows a null key.
     */
    public HashMap<String, HashMap<String, String>> cache;
    public String cacheKey;

    public ListCacheStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15703625)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15703625);
            return;
        }
        cache = new HashMap<>();
    }

    public boolean hasCache(String cacheKey) {
        if (PatchProxy.isSupport(new Object[]{cacheKey}, this, changeQuickRedirect, 9012322)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{cacheKey}, this, changeQuickRedirect, 9012322);
        }
        return cache.containsKey(cacheKey);
    }

    public HashMap<String, String> findCache(String cacheKey) {
        if (PatchProxy.isSupport(new Object[]{cacheKey}, this, changeQuickRedirect, 13308500)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[]{cacheKey}, this, changeQuickRedirect, 13308500);
        }
        // Returns null both when the key is absent and when null was stored under it; hasCache
        // tells the two cases apart.
        return cache.get(cacheKey);
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public void putCache(String cacheKey, HashMap<String, String> items) {
        if (PatchProxy.isSupport(new Object[]{cacheKey, items}, this, changeQuickRedirect, 1914714)) {
            PatchProxy.accessDispatch(new Object[]{cacheKey, items}, this, changeQuickRedirect, 1914714);
            return;
        }
        cache.put(cacheKey, items);
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
