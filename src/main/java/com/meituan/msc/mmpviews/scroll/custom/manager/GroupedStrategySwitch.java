package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "groupedStrategy": the grouped strategy of a multi-column list: spacing inside a grid group handled once for the group, and the items tracked by group. The key is a guess from the name.
 */
public final class GroupedStrategySwitch implements MSCRenderPageConfig.RenderPageCheck {
    public static final GroupedStrategySwitch INSTANCE = new GroupedStrategySwitch();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "groupedStrategy", appId, pagePath);
    }
}
