/*
 * Singleton RenderPageCheck that forwards its three arguments unchanged to
 * MSCRenderPageConfig.isPageSupported, turning that static test into an object. The private
 * constructor keeps INSTANCE the only one.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderPageSupportedCheck implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderPageSupportedCheck INSTANCE = new RenderPageSupportedCheck();

    private RenderPageSupportedCheck() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int i, String str, String str2) {
        return MSCRenderPageConfig.isPageSupported(i, str, str2);
    }
}
