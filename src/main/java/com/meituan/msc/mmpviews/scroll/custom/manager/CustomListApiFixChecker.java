/*
 * Page-level switch reporting whether the custom list API fix is on for a given page, shared as
 * one instance wherever a RenderPageCheck is expected.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * 页面级开关检查，委托给 MSCRenderPageConfig.isCustomListApiFixEnabled
 */
public final class CustomListApiFixChecker implements MSCRenderPageConfig.RenderPageCheck {

    public static final CustomListApiFixChecker INSTANCE = new CustomListApiFixChecker();

    private CustomListApiFixChecker() {

    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        // Passes page id, app id and page path straight through; nothing is cached here.
        return MSCRenderPageConfig.isCustomListApiFixEnabled(pageId, appId, pagePath);
    }
}
