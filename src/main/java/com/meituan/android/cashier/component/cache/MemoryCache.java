/*
 * Process-wide key/value store with no persistence, held in a HashMap behind a singleton that is
 * created on first use. get, put and remove ignore null or empty keys, and put never stores a null
 * value. A null from get therefore means the key is absent or empty.
 */
package com.meituan.android.cashier.component.cache;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存的缓存，没有持久化的需求
 */
public class MemoryCache {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public field: code that writes to this map directly bypasses the key and null checks in put.
     */
    public Map<String, Object> cache;


    public MemoryCache() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9770637)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9770637);
            return;
        }
        cache = new HashMap<>();
    }


    public static class Holder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Created when Holder is first initialised, which happens on the first getInstance or
         * Holder.get call, so the map exists before any access.
         */
        public static final MemoryCache INSTANCE = new MemoryCache();

        public static MemoryCache get() {
            return INSTANCE;
        }
    }

    public static MemoryCache getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 5322504)) {
            return (MemoryCache) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 5322504);
        }
        return Holder.get();
    }

    public Object get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 14909619)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 14909619);
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return cache.get(key);
    }

    public void put(String key, Object data) {
        if (PatchProxy.isSupport(new Object[]{key, data}, this, changeQuickRedirect, 7263453)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, changeQuickRedirect, 7263453);
            return;
        }
        // Example: put("a", null) and put("", x) both leave the map unchanged.
        if (!TextUtils.isEmpty(key) && data != null) {
            cache.put(key, data);
        }
    }

    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 7677524)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 7677524);
            return;
        }
        if (!TextUtils.isEmpty(key)) {
            cache.remove(key);
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5930427)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5930427);
            return;
        }
        // After this, RenderCache.persistRenderData finds nothing to save until data is put again.
        cache.clear();
    }
}
