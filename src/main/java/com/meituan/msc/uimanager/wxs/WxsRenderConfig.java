package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * Matcher passed to MSCRenderPageConfig.isEnabled; delegates to MSCRenderPageConfig.matchRule.
 * Its matcher type is the config's RenderPageCheck (the same int, String, String check).
 */
public final class WxsRenderConfig implements MSCRenderPageConfig.RenderPageCheck {
    /**
     * Stateless singleton; the constructor is private so this is the only instance.
     */
    public static final WxsRenderConfig INSTANCE = new WxsRenderConfig();

    private WxsRenderConfig() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean check(int i, String str, String str2) {
        // Pure delegation; all three arguments are passed through unchanged.
        return MSCRenderPageConfig.matchRule(i, str,str2);
    }
}
