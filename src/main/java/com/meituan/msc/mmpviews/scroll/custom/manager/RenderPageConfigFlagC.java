/*
 * Exposes MSCRenderPageConfig.isFlagCEnabled through the RenderPageCheck interface as one shared
 * object.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderPageConfigFlagC implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderPageConfigFlagC instance = new RenderPageConfigFlagC();
    /**
     * The private constructor keeps instance the only object, and getInstance returns it typed as
     * the interface.
     */
    private RenderPageConfigFlagC() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return instance;
    }

    @Override
    public boolean check(int type, String appId, String path) {
        return MSCRenderPageConfig.isFlagCEnabled(type, appId, path);
    }
}
