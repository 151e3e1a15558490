/*
 * Provides one shared page check whose answer comes straight from MSCRenderPageConfig.isEnabled
 * for the given page id, module and feature.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class DefaultRenderPageConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final DefaultRenderPageConfig INSTANCE = new DefaultRenderPageConfig();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private DefaultRenderPageConfig() {
    }

    /**
     * 获取 instance
     */
    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String module, String feature) {
        return MSCRenderPageConfig.isEnabled(pageId, module, feature);
    }
}
