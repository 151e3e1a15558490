package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Singleton RenderPageCheck that answers for a page id, UI scope and view id by delegating to
 * MSCRenderPageConfig.isScrollThrottleEnabled. It holds no state, so the single INSTANCE from
 * getInstance can be shared by all callers.
 */
public final class RenderConfigScrollThrottleAltDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigScrollThrottleAltDelegate INSTANCE = new RenderConfigScrollThrottleAltDelegate();

    private RenderConfigScrollThrottleAltDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String uiScope, String viewId) {
        return MSCRenderPageConfig.isScrollThrottleEnabled(pageId, uiScope, viewId);
    }
}
