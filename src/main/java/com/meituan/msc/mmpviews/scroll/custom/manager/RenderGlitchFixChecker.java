/*
 * Page-level switch reporting whether the render glitch fix is on for a given page, shared as one
 * instance wherever a RenderPageCheck is expected.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * 页面级开关检查，委托给 MSCRenderPageConfig.isRenderGlitchFixEnabled
 */
public final class RenderGlitchFixChecker implements MSCRenderPageConfig.RenderPageCheck {

    public static final RenderGlitchFixChecker INSTANCE = new RenderGlitchFixChecker();

    private RenderGlitchFixChecker() {

    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        // Passes page id, app id and page path straight through; nothing is cached here.
        return MSCRenderPageConfig.isRenderGlitchFixEnabled(pageId, appId, pagePath);
    }
}
