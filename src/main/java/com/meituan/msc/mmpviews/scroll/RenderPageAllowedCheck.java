/*
 * Adapts the render-page config's allowed test into a stateless singleton RenderPageCheck for code
 * that takes that interface.
 */
package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderPageAllowedCheck implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderPageAllowedCheck INSTANCE = new RenderPageAllowedCheck();

    /**
     * Private, so INSTANCE is the only object and getInstance returns it.
     */
    private RenderPageAllowedCheck() {}

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int appId, String pageRoute, String source) {
        return MSCRenderPageConfig.isRenderPageAllowed(appId, pageRoute, source);
    }
}
