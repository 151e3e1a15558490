package com.meituan.msc.render.rn.renderingcache;

/**
 * 定义 RenderingCacheRenderer 的获取方法
 */
public interface ModuleSupplier {
    /**
     * May be called more than once; the shown code does not say whether a new instance is returned
     * each time.
     */
    RenderingCacheRenderer getModule();
}
