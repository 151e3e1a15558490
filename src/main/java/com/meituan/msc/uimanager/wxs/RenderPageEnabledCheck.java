/*
 * Singleton RenderPageCheck that hands its three arguments unchanged to the static
 * MSCRenderPageConfig.isPageEnabled test, so the test can be passed around as an object. The
 * private constructor keeps INSTANCE the only one.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderPageEnabledCheck implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderPageEnabledCheck INSTANCE = new RenderPageEnabledCheck();

    private RenderPageEnabledCheck() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int i, String str, String str2) {
        return MSCRenderPageConfig.isPageEnabled(i, str, str2);
    }
}
