package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "stickySync": the new-version custom scroll view carries its headers' state over to
 * an incoming sticky group even when that group has no headers. The key is a guess from the use.
 */
public final class RenderConfigDelegate implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderConfigDelegate INSTANCE = new RenderConfigDelegate();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "stickySync", appId, pagePath);
    }
}
