package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "newVersionSticky": the new sticky version of the new-version custom scroll view. The key is a guess from the name.
 */
public final class NewVersionStickyConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final NewVersionStickyConfig INSTANCE = new NewVersionStickyConfig();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "newVersionSticky", appId, pagePath);
    }
}
