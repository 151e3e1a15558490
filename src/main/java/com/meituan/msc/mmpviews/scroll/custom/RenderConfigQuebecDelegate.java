package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "backgroundLayout", one of the switches that must all be on for a grid or list node
 * to read its background style (the images' repeat and size). The key is a guess from the use.
 */
public final class RenderConfigQuebecDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigQuebecDelegate INSTANCE = new RenderConfigQuebecDelegate();

    private RenderConfigQuebecDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "backgroundLayout", appId, pagePath);
    }
}
