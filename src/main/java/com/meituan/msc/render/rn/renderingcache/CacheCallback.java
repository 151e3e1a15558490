/*
 * Adapts a RenderingCacheRenderer and an AtomicBoolean into a RenderCallback, forwarding each
 * invocation's results to the renderer's static onShowCallback.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.modules.page.render.rn.RenderCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheCallback implements RenderCallback {

    public final RenderingCacheRenderer module;
    /**
     * Shared with whoever created this callback; the same instance reaches every onShowCallback
     * call, so a change made there is visible to the creator.
     */
    public final AtomicBoolean flag;

    public CacheCallback(RenderingCacheRenderer module, AtomicBoolean flag) {
        this.module = module;
        this.flag = flag;
    }

    public static RenderCallback create(RenderingCacheRenderer module, AtomicBoolean flag) {
        return new CacheCallback(module, flag);
    }

    @Override
    public void invoke(Object[] results) {
        RenderingCacheRenderer.onShowCallback(module, flag, results);
    }
}
