package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "dispatchFix": whether an item's views are rebuilt on every dispatch, not only when they are not reused. The key is a guess from the name.
 */
public final class DispatchFixSwitch implements MSCRenderPageConfig.RenderPageCheck {
    public static final DispatchFixSwitch INSTANCE = new DispatchFixSwitch();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "dispatchFix", appId, pagePath);
    }
}
