/*
 * Remembers which image cache keys loaded successfully so ImagePrefetcher can skip repeats.
 * "Recent" means among the 300 most recently used keys, with no time-based expiry.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import android.support.v4.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrefetchFrequencyControl {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only key presence is read, and the stored counter value is never consulted, so its
     * wrap-around after Integer.MAX_VALUE marks has no effect.
     */
    private LruCache<String, Integer> cache;
    private int counter;

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final PrefetchFrequencyControl instance = new PrefetchFrequencyControl();
    }

    private PrefetchFrequencyControl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2390196)) {
            PatchProxy.accessDispatch(args, this, redirect, 2390196);
            return;
        }
        // Capacity counts entries because sizeOf is not overridden. Marking a 301st distinct key
        // evicts the least recently used one, which can then be fetched again.
        this.cache = new LruCache<>(300);
        this.counter = 0;
    }

    public static PrefetchFrequencyControl getInstance() {
        return InstanceHolder.instance;
    }

    public void markPrefetched(String key) {
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5981716)) {
            PatchProxy.accessDispatch(args, this, redirect, 5981716);
            return;
        }
        LruCache<String, Integer> lruCache = this.cache;
        int next = this.counter + 1;
        this.counter = next;
        lruCache.put(key, Integer.valueOf(next));
    }

    public boolean isRecentlyPrefetched(String key) {
        boolean result = true;
        Object[] args = {key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10006824)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 10006824)).booleanValue();
        } else if (key == null || this.cache.get(key) == null) {
            return false;
        } else {
            return result;
        }
    }
}
