package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "groupedGrid": whether a multi-column list may lay its grid groups out as groups. The key is a guess from the name.
 */
public final class GroupedGridSwitch implements MSCRenderPageConfig.RenderPageCheck {
    public static final GroupedGridSwitch INSTANCE = new GroupedGridSwitch();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "groupedGrid", appId, pagePath);
    }
}
