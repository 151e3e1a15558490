/*
 * Page-level switch reporting whether the scroll list scheme is on for a given page, shared as one
 * instance wherever a RenderPageCheck is expected.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * 页面级开关检查，委托给 MSCRenderPageConfig.isScrollListSchemeEnabled
 */
public final class ScrollListSchemeChecker implements MSCRenderPageConfig.RenderPageCheck {

    public static final ScrollListSchemeChecker INSTANCE = new ScrollListSchemeChecker();

    private ScrollListSchemeChecker() {

    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        // Passes page id, app id and page path straight through; nothing is cached here.
        return MSCRenderPageConfig.isScrollListSchemeEnabled(pageId, appId, pagePath);
    }
}
