package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "attachRelayout": the relayout on attach of the custom scroll view. The key is a guess from the name.
 */
public final class AttachRelayoutConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final AttachRelayoutConfig INSTANCE = new AttachRelayoutConfig();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "attachRelayout", appId, pagePath);
    }
}
