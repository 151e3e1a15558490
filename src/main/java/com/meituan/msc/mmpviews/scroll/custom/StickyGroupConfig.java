package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "stickyGroup": sticky groups of the new-version custom scroll view (a sticky item is reused by key as a keyed one). The key is a guess from the name.
 */
public final class StickyGroupConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final StickyGroupConfig INSTANCE = new StickyGroupConfig();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "stickyGroup", appId, pagePath);
    }
}
