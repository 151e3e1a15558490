package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Singleton RenderPageCheck that returns MSCRenderPageConfig.isHitTestLoadDisabled for a page id,
 * UI scope and view id, so a true answer here follows that disabled query. It is stateless, and
 * every caller shares INSTANCE.
 */
public final class RenderConfigHitTestLoadDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigHitTestLoadDelegate INSTANCE = new RenderConfigHitTestLoadDelegate();

    private RenderConfigHitTestLoadDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String uiScope, String viewId) {
        return MSCRenderPageConfig.isHitTestLoadDisabled(pageId, uiScope, viewId);
    }
}
