/*
 * Holds one process-wide map from a string key to a map of named values, created lazily and
 * reached through getInstance. putMap stores whole inner maps and getCache exposes the outer map
 * itself, so callers read and change entries directly.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class NestedCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Map<String, Map<String, Object>> cache;

    public static NestedCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6912778)) {
            return (NestedCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6912778);
        }
        return SingletonHolder.getInstance();
    }

    /**
     * The JVM initialises this nested class, and so INSTANCE, on its first access, giving a lazy
     * singleton without explicit locking.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final NestedCache INSTANCE = new NestedCache();

        public static NestedCache getInstance() {
            return INSTANCE;
        }
    }

    private NestedCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6174722)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6174722);
            return;
        }
        this.cache = new HashMap<String, Map<String, Object>>();
    }

    public Map<String, Map<String, Object>> getCache() {
        return this.cache;
    }

    public void putMap(String key, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{key, map}, this, changeQuickRedirect, 13628827)) {
            PatchProxy.accessDispatch(new Object[]{key, map}, this, changeQuickRedirect, 13628827);
            return;
        }
        // A second put with the same key replaces the earlier inner map; the caller's map is
        // stored by reference, so its later changes show in the cache.
        this.cache.put(key, map);
    }

}
