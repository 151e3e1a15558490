/*
 * Runs on the main thread after a render-cache read returns a value: stores that value in
 * MemoryCache under the owning callback's key, then reports the callback's option.
 */
package com.meituan.android.cashier.component.config;

import com.meituan.android.cashier.component.cache.MemoryCache;

public class CachePutRunnable implements Runnable {
    public final CacheResultCallback outer;
    public final Object value;

    public CachePutRunnable(CacheResultCallback outer, Object value) {
        this.outer = outer;
        this.value = value;
    }

    @Override
    public void run() {
        MemoryCache.getInstance().put(outer.key, value);
        outer.callback.onResult(outer.option);
    }
}
