package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Singleton RenderPageCheck that answers for a page id, UI scope and view id by delegating to
 * MSCRenderPageConfig.isForceRenderEnabled. It holds no state, so the shared INSTANCE returned by
 * getInstance serves every caller.
 */
public final class RenderConfigForceRenderDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigForceRenderDelegate INSTANCE = new RenderConfigForceRenderDelegate();

    private RenderConfigForceRenderDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String uiScope, String viewId) {
        return MSCRenderPageConfig.isForceRenderEnabled(pageId, uiScope, viewId);
    }
}
