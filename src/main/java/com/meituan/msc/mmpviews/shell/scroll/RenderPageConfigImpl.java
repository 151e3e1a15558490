/*
 * Answers render-page config checks by passing the level, component name and property unchanged to
 * MSCRenderPageConfig.checkRenderPageConfig.
 */
package com.meituan.msc.mmpviews.shell.scroll;

import com.meituan.msc.config.MSCRenderPageConfig;

public final class RenderPageConfigImpl implements MSCRenderPageConfig.RenderPageCheck {
    public static final RenderPageConfigImpl INSTANCE = new RenderPageConfigImpl();

    /**
     * The private constructor leaves INSTANCE as the one shared instance.
     */
    private RenderPageConfigImpl() {

    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int level, String componentName, String property) {
        return MSCRenderPageConfig.checkRenderPageConfig(level, componentName, property);
    }
}
