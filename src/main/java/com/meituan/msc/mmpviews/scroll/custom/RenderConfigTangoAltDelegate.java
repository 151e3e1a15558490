package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * The list node's instance of RenderConfigTangoDelegate's check: the same page switch
 * "backgroundImage", as a separate instance.
 */
public final class RenderConfigTangoAltDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigTangoAltDelegate INSTANCE = new RenderConfigTangoAltDelegate();

    private RenderConfigTangoAltDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "backgroundImage", appId, pagePath);
    }
}
