package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "scrollRelayout": the relayout on scroll of the custom scroll view. The key is a guess from the name.
 */
public final class ScrollRelayoutConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final ScrollRelayoutConfig INSTANCE = new ScrollRelayoutConfig();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "scrollRelayout", appId, pagePath);
    }
}
