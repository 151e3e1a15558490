package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "newStickyHeader": the new sticky header mode: a header is never keyed, and its data is read before its group's. The key is a guess from the name.
 */
public final class NewStickyHeaderSwitch implements MSCRenderPageConfig.RenderPageCheck {
    public static final NewStickyHeaderSwitch INSTANCE = new NewStickyHeaderSwitch();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "newStickyHeader", appId, pagePath);
    }
}
