package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "stickyListBounds": whether a plain list group also takes its span count and group padding, as a grid group does. The key is a guess from the name.
 */
public final class StickyListBoundsSwitch implements MSCRenderPageConfig.RenderPageCheck {
    public static final StickyListBoundsSwitch INSTANCE = new StickyListBoundsSwitch();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "stickyListBounds", appId, pagePath);
    }
}
