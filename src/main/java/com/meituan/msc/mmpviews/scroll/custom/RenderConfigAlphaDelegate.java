package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "gridBackground", one of the switches that must all be on for a grid or list node to
 * read its background style. The key is a guess from the use.
 */
public final class RenderConfigAlphaDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigAlphaDelegate INSTANCE = new RenderConfigAlphaDelegate();

    private RenderConfigAlphaDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "gridBackground", appId, pagePath);
    }
}
