package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "gridClip": the clip half of the grid-section check. The key is a guess from the name.
 */
public final class GridClipChecker implements MSCRenderPageConfig.RenderPageCheck {
    public static final GridClipChecker INSTANCE = new GridClipChecker();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "gridClip", appId, pagePath);
    }
}
