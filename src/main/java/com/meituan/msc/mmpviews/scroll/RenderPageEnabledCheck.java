/*
 * Adapts the render-page config's enabled test into a stateless singleton RenderPageCheck for code
 * that takes that interface.
 */
package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderPageEnabledCheck implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderPageEnabledCheck INSTANCE = new RenderPageEnabledCheck();

    /**
     * Private, so INSTANCE is the only object and getInstance returns it.
     */
    private RenderPageEnabledCheck() {}

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int appId, String pageRoute, String source) {
        return MSCRenderPageConfig.isRenderPageEnabled(appId, pageRoute, source);
    }
}
