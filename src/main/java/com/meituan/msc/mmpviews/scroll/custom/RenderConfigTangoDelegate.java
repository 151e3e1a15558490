package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "backgroundImage", one of the switches that must all be on for a grid or list node to
 * read its background style (its background images). The key is a guess from the use.
 */
public final class RenderConfigTangoDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigTangoDelegate INSTANCE = new RenderConfigTangoDelegate();

    private RenderConfigTangoDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "backgroundImage", appId, pagePath);
    }
}
