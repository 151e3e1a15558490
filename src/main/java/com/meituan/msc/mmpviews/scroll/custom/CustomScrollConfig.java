package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "stickyBackground": the custom scroll view's decoration draws a sticky section's
 * background one sticky cell tall, following the section's sticky bounds. The key is a guess from
 * the use.
 */
public final class CustomScrollConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final CustomScrollConfig INSTANCE = new CustomScrollConfig();

    private CustomScrollConfig() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getConfigKey() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "stickyBackground", appId, pagePath);
    }
}
