/*
 * Packages the arguments of RenderingCacheApi.runGenerateRenderingCache into a Runnable so the
 * call can be posted and run later. The api, args, callback and renderer are bound at construction
 * and passed unchanged, in that order, when run executes.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msi.bean.ApiCallback;

/**
 * 只是对应参数的封装
 */
public final class CacheRenderRunnable implements Runnable {

    public final RenderingCacheApi api;
    public final RenderingCacheApi.RenderingCacheArgs args;
    /**
     * The caller's callback; it is handed to runGenerateRenderingCache, so any reply to the caller
     * comes from there, not from this class.
     */
    public final ApiCallback request;
    public final NativeRenderer renderer;

    public CacheRenderRunnable(RenderingCacheApi api, RenderingCacheApi.RenderingCacheArgs args,
                                ApiCallback request, NativeRenderer renderer) {
        this.api = api;
        this.args = args;
        this.request = request;
        this.renderer = renderer;
    }

    public static Runnable create(RenderingCacheApi api, RenderingCacheApi.RenderingCacheArgs args,
                                  ApiCallback request, NativeRenderer renderer) {
        return new CacheRenderRunnable(api, args, request, renderer);
    }

    @Override
    public void run() {
        RenderingCacheApi.runGenerateRenderingCache(api, args, request, renderer);
    }
}
