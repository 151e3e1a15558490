/*
 * Page-level switch reporting whether the scroll-to-refresh fix is on for a given page, shared as
 * one instance wherever a RenderPageCheck is expected.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * 页面级开关检查，委托给 MSCRenderPageConfig.isScrollToRefreshFixEnabled
 */
public final class ScrollToRefreshFixChecker implements MSCRenderPageConfig.RenderPageCheck {

    public static final ScrollToRefreshFixChecker INSTANCE = new ScrollToRefreshFixChecker();

    private ScrollToRefreshFixChecker() {

    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        // Passes page id, app id and page path straight through; nothing is cached here.
        return MSCRenderPageConfig.isScrollToRefreshFixEnabled(pageId, appId, pagePath);
    }
}
