/*
 * Global lookup from a page to its rendering-cache renderer, held in a WeakHashMap so an entry
 * disappears once its page is no longer strongly reachable.
 */
package com.meituan.msc.render.rn.renderingcache;

import com.meituan.msc.modules.container.Page;

import java.util.WeakHashMap;

/**
 * 维护容器与渲染缓存渲染器的映射
 */
public final class RenderingCacheRegistry {
    public static final WeakHashMap<Page, RenderingCacheRenderer> rendererMap = new WeakHashMap<>();

    // 获取时需要判空
    public static RenderingCacheRenderer getRenderer(Page page) {
        return rendererMap.get(page);
    }

    /**
     * True even when the stored renderer is null, unlike a null check on getRenderer.
     */
    public static boolean hasRenderer(Page page) {
        return rendererMap.containsKey(page);
    }

    public static void putRenderer(Page page, RenderingCacheRenderer renderer) {
        rendererMap.put(page, renderer);
    }

    public static void removeRenderer(Page page) {
        rendererMap.remove(page);
    }
}
