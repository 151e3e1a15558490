package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * The list node's instance of RenderConfigAlphaDelegate's check: the same page switch
 * "gridBackground", as a separate instance.
 */
public final class RenderConfigAlphaAltDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigAlphaAltDelegate INSTANCE = new RenderConfigAlphaAltDelegate();

    private RenderConfigAlphaAltDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "gridBackground", appId, pagePath);
    }
}
