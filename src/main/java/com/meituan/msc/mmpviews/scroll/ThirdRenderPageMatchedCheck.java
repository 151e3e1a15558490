/*
 * Adapts the render-page config's matched test into a stateless singleton RenderPageCheck, using
 * the same config call as FirstRenderPageMatchedCheck.
 */
package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class ThirdRenderPageMatchedCheck implements MSCRenderPageConfig.RenderPageCheck {
    public static final ThirdRenderPageMatchedCheck INSTANCE = new ThirdRenderPageMatchedCheck();

    private ThirdRenderPageMatchedCheck() {}

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int appId, String pageRoute, String source) {
        // Forwards all three arguments unchanged to the config's test.
        return MSCRenderPageConfig.isRenderPageMatched(appId, pageRoute, source);
    }
}
