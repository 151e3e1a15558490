package com.meituan.msc.mmpviews.view;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * The page check of a hoverable view's exit wait (`isHoverExitWaitEnabled`, off unless the page
 * config turns it on), as `MSCRenderPageConfig.isHoverExitWaitEnabled` is handed it (a guess: the
 * name tells nothing; the call passes it where the page config's other lookups take a check).
 */
public final class ArenaAbTestConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final ArenaAbTestConfig INSTANCE = new ArenaAbTestConfig();

    public static MSCRenderPageConfig.RenderPageCheck getConfig() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "isHoverExitWaitEnabled", appId, pagePath);
    }
}
