package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Singleton RenderPageCheck that answers for a page id, UI scope and view id by delegating to
 * MSCRenderPageConfig.isRenderScale3DEnabled. It holds no state, so the shared INSTANCE returned
 * by getInstance serves every caller.
 */
public final class RenderConfigRenderScale3DDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigRenderScale3DDelegate INSTANCE = new RenderConfigRenderScale3DDelegate();

    private RenderConfigRenderScale3DDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String uiScope, String viewId) {
        return MSCRenderPageConfig.isRenderScale3DEnabled(pageId, uiScope, viewId);
    }
}
