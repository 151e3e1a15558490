/*
 * Adapts the render-page config's matched test into a stateless singleton RenderPageCheck, so it
 * can be passed wherever that interface is expected.
 */
package com.meituan.msc.mmpviews.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class FirstRenderPageMatchedCheck implements MSCRenderPageConfig.RenderPageCheck {
    public static final FirstRenderPageMatchedCheck INSTANCE = new FirstRenderPageMatchedCheck();

    private FirstRenderPageMatchedCheck() {}

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int appId, String pageRoute, String source) {
        // Forwards all three arguments unchanged to the config's test.
        return MSCRenderPageConfig.isRenderPageMatched(appId, pageRoute, source);
    }
}
