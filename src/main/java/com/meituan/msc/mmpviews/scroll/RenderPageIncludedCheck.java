/*
 * Adapts the render-page config's included test into a stateless singleton RenderPageCheck for
 * code that takes that interface.
 */
package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderPageIncludedCheck implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderPageIncludedCheck INSTANCE = new RenderPageIncludedCheck();

    /**
     * Private, so INSTANCE is the only object and getInstance returns it.
     */
    private RenderPageIncludedCheck() {}

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int appId, String pageRoute, String source) {
        return MSCRenderPageConfig.isRenderPageIncluded(appId, pageRoute, source);
    }
}
