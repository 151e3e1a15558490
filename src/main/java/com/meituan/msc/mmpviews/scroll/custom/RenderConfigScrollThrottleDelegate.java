package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Singleton RenderPageCheck that answers for a page id, UI scope and view id by delegating to
 * MSCRenderPageConfig.isScrollThrottleEnabled. It holds no state, so the shared INSTANCE returned
 * by getInstance serves every caller.
 */
public final class RenderConfigScrollThrottleDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigScrollThrottleDelegate INSTANCE = new RenderConfigScrollThrottleDelegate();

    private RenderConfigScrollThrottleDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String uiScope, String viewId) {
        return MSCRenderPageConfig.isScrollThrottleEnabled(pageId, uiScope, viewId);
    }
}
