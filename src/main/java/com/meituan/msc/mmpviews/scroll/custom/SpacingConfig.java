package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "customSpacing": the item spacing of the custom scroll view. The key is a guess from the name.
 */
public final class SpacingConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final SpacingConfig INSTANCE = new SpacingConfig();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "customSpacing", appId, pagePath);
    }
}
