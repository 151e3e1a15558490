/*
 * Receives the result of an asynchronous RenderCache read for one preload option, and passes any
 * value that came back to CachePutRunnable on the main looper, so caching and notification both
 * happen on that thread.
 */
package com.meituan.android.cashier.component.config;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.cashier.component.cache.RenderCache;

public class CacheResultCallback implements RenderCache.ResultCallback {
    public final PayComponentConfigManager manager;
    public final PayComponentConfig.PreloadOptionCallback callback;
    public final String key;
    public final PayComponentConfig.PreloadOption option;
    public CacheResultCallback(PayComponentConfigManager manager, PayComponentConfig.PreloadOptionCallback callback, String key, PayComponentConfig.PreloadOption option) {
        this.manager = manager;
        this.callback = callback;
        this.key = key;
        this.option = option;
    }

    @Override
    public void onResult(Object value) {
        // A null value means nothing was cached, so nothing is stored or reported; a null callback
        // likewise skips both.
        if (value != null && callback != null) {
            new Handler(Looper.getMainLooper()).post(new CachePutRunnable(this, value));
        }

    }
}
