package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "customList": whether the custom list is supported. The key is a guess from the name.
 */
public final class CustomListChecker implements MSCRenderPageConfig.RenderPageCheck {
    public static final CustomListChecker INSTANCE = new CustomListChecker();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "customList", appId, pagePath);
    }
}
