package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Singleton RenderPageCheck that answers for a page id, UI scope and view id by delegating to
 * MSCRenderPageConfig.isItemViewCacheEnabled. It holds no state, so the single INSTANCE from
 * getInstance can be shared by all callers.
 */
public final class RenderConfigItemViewCacheAltDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigItemViewCacheAltDelegate INSTANCE = new RenderConfigItemViewCacheAltDelegate();

    private RenderConfigItemViewCacheAltDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String uiScope, String viewId) {
        return MSCRenderPageConfig.isItemViewCacheEnabled(pageId, uiScope, viewId);
    }
}
