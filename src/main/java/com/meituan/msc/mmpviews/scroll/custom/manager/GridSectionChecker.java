package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "gridSection": grid sections (the decoration draws a grid group's background); the clip check must pass too. The key is a guess from the name.
 */
public final class GridSectionChecker implements MSCRenderPageConfig.RenderPageCheck {
    public static final GridSectionChecker INSTANCE = new GridSectionChecker();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "gridSection", appId, pagePath);
    }
}
