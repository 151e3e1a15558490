/*
 * A stateless singleton that answers MSCRenderPageConfig's RenderPageCheck by passing version, app
 * id and page path straight to MSCRenderPageConfig.shouldRenderPage.
 */
package com.meituan.msc.mmpviews.scroll.blink;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderPageConfigImpl implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderPageConfigImpl INSTANCE = new RenderPageConfigImpl();

    private RenderPageConfigImpl() {
    }

    @Override
    public boolean check(int requestVersion, String appId, String pagePath) {
        return MSCRenderPageConfig.shouldRenderPage(requestVersion, appId, pagePath);
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }
}
