/*
 * Singleton check whose answer for a render type, app id and page path is what
 * MSCRenderPageConfig.isStickyCopyEnabled returns for them.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class StickyCopyCheck implements MSCRenderPageConfig.RenderPageCheck {
    /**
     * The one shared instance; getInstance returns it and the private constructor allows no other.
     */
    public static final StickyCopyCheck INSTANCE = new StickyCopyCheck();

    private StickyCopyCheck() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override // com.meituan.msc.config.MSCRenderPageConfig.RenderPageCheck
    public boolean check(int type, String appId, String pagePath) {
        return MSCRenderPageConfig.isStickyCopyEnabled(type, appId, pagePath);
    }
}
