/*
 * Stateless singleton Runnable that calls RenderingCacheRenderer.reportShowForUser; having no
 * fields, one shared instance serves every post.
 */
package com.meituan.msc.render.rn.renderingcache;

public final class CacheWarmupRunnable implements Runnable {

    public static final CacheWarmupRunnable instance = new CacheWarmupRunnable();

    private CacheWarmupRunnable() {
    }

    public static Runnable getInstance() {
        return instance;
    }

    @Override
    public void run() {
        RenderingCacheRenderer.reportShowForUser();
    }
}
