package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * The list node's instance of RenderConfigQuebecDelegate's check: the same page switch
 * "backgroundLayout", as a separate instance.
 */
public final class RenderConfigQuebecAltDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigQuebecAltDelegate INSTANCE = new RenderConfigQuebecAltDelegate();

    private RenderConfigQuebecAltDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "backgroundLayout", appId, pagePath);
    }
}
