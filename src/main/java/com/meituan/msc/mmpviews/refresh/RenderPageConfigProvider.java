/*
 * Singleton adapter that passes the render-page check unchanged, with all three arguments, to the
 * static MSCRenderPageConfig.checkRenderPage.
 */
package com.meituan.msc.mmpviews.refresh;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderPageConfigProvider implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderPageConfigProvider INSTANCE = new RenderPageConfigProvider();

    /**
     * Private, so INSTANCE, which getInstance also returns, is the only instance.
     */
    private RenderPageConfigProvider() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int unitPerSecond, String unitKey, String prefix) {
        return MSCRenderPageConfig.checkRenderPage(unitPerSecond, unitKey, prefix);
    }
}
