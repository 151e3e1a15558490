package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Singleton RenderPageCheck that answers for a page id, UI scope and view id by delegating to
 * MSCRenderPageConfig.isScrollOptimizeEnabled. It holds no state, so the shared INSTANCE returned
 * by getInstance serves every caller.
 */
public final class RenderConfigScrollOptimizeDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigScrollOptimizeDelegate INSTANCE = new RenderConfigScrollOptimizeDelegate();

    private RenderConfigScrollOptimizeDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String uiScope, String viewId) {
        return MSCRenderPageConfig.isScrollOptimizeEnabled(pageId, uiScope, viewId);
    }
}
