/*
 * Defers RenderingCacheApi.removeViewTreeWithCallback as a Runnable; unlike CacheReleaseRunnable
 * it also carries the ApiCallback used to answer the request.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msi.bean.ApiCallback;

public final class CacheSyncRunnable implements Runnable {

    public final RenderingCacheApi api;
    public final NativeRenderer renderer;
    public final ApiCallback request;

    public CacheSyncRunnable(RenderingCacheApi api, NativeRenderer renderer, ApiCallback request) {
        this.api = api;
        this.renderer = renderer;
        this.request = request;
    }

    public static Runnable create(RenderingCacheApi api, NativeRenderer renderer, ApiCallback request) {
        return new CacheSyncRunnable(api, renderer, request);
    }

    @Override
    public void run() {
        // The renderer goes before the request here, the reverse of the factory's order.
        RenderingCacheApi.removeViewTreeWithCallback(api, renderer, request);
    }
}
