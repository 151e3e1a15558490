package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "listBackground": a list node (besides the three grid switches) reads its
 * background style only with it on. The key is a guess from the use.
 */
public final class RenderConfigDeltaDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigDeltaDelegate INSTANCE = new RenderConfigDeltaDelegate();

    private RenderConfigDeltaDelegate() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "listBackground", appId, pagePath);
    }
}
