package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Singleton RenderPageCheck that answers for a page id, UI scope and view id by delegating to
 * MSCRenderPageConfig.isItemViewCacheEnabled. It holds no state, so the shared INSTANCE returned
 * by getInstance serves every caller.
 */
public final class RenderConfigItemViewCacheDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigItemViewCacheDelegate INSTANCE = new RenderConfigItemViewCacheDelegate();

    private RenderConfigItemViewCacheDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String uiScope, String viewId) {
        return MSCRenderPageConfig.isItemViewCacheEnabled(pageId, uiScope, viewId);
    }
}
