/*
 * A single shared RenderPageCheck whose check passes its three arguments unchanged to
 * MSCRenderPageConfig.checkRenderPage and returns that result.
 */
package com.meituan.msc.uimanager;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class PageConfigSingleton implements MSCRenderPageConfig.RenderPageCheck {
    public static final PageConfigSingleton INSTANCE = new PageConfigSingleton();

    /**
     * The private constructor makes INSTANCE the only instance.
     */
    private PageConfigSingleton() {
    }

    /**
     * Returns INSTANCE typed as the interface, so callers depend only on RenderPageCheck.
     */
    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int state, String key, String functionName) {
        return MSCRenderPageConfig.checkRenderPage(state, key, functionName);
    }
}
