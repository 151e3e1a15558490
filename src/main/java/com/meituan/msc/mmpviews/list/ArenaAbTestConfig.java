package com.meituan.msc.mmpviews.list;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * The page check of a list keeping its touch from the enclosing nested scroll view (BaseListView's
 * nestedScrollFlag; off unless the page config turns it on). As view/ArenaAbTestConfig, a page
 * switch: the key "listNestedScrollTouch" is a guess, the name tells nothing of it.
 */
public final class ArenaAbTestConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final ArenaAbTestConfig INSTANCE = new ArenaAbTestConfig();

    private ArenaAbTestConfig() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getConfig() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return MSCRenderPageConfig.isSwitchOn(pageId, "listNestedScrollTouch", appId, pagePath);
    }
}
