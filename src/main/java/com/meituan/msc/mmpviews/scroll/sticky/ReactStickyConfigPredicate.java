package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Page switch "reactSticky": the sticky view holder cache and the custom scroll manager's sticky
 * flag (`StickyHeaderHandler2.isReactStickyEnabled`). The key is a guess from the name.
 */
public final class ReactStickyConfigPredicate implements MSCRenderPageConfig.RenderPageCheck {
    public static final ReactStickyConfigPredicate INSTANCE = new ReactStickyConfigPredicate();

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "reactSticky", appId, pagePath);
    }
}
