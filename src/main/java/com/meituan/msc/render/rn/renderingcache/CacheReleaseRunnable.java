/*
 * Binds an api and renderer pair into a Runnable that calls
 * RenderingCacheApi.removeViewTreeQuietly when run, so the removal can be posted for later.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.render.rn.NativeRenderer;

public final class CacheReleaseRunnable implements Runnable {

    public final RenderingCacheApi api;
    public final NativeRenderer renderer;

    public CacheReleaseRunnable(RenderingCacheApi api, NativeRenderer renderer) {
        this.api = api;
        this.renderer = renderer;
    }

    /**
     * Each call builds a new instance; the pair is fixed at creation and used unchanged whenever
     * run executes.
     */
    public static Runnable create(RenderingCacheApi api, NativeRenderer renderer) {
        return new CacheReleaseRunnable(api, renderer);
    }

    @Override
    public void run() {
        RenderingCacheApi.removeViewTreeQuietly(api, renderer);
    }
}
