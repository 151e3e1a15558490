package com.meituan.msc.mmpviews.list;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "pageBlinkRefresher": a list's refresh container plays its refresher image while the
 * page renders with blink (ListRefreshNestedView, with the runtime's page blink). The key is a
 * guess from the name.
 */
public final class PageBlinkConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final PageBlinkConfig INSTANCE = new PageBlinkConfig();

    private PageBlinkConfig() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getConfig() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "pageBlinkRefresher", appId, pagePath);
    }
}
