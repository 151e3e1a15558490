package com.meituan.msc.mmpviews.list;

import com.meituan.msc.config.MSCRenderPageConfig;

/**
 * The list's check for keeping its touch from the enclosing nested scroll view (BaseListView):
 * the app is in the experiment group of the arena A/B test "listNestedScroll". The module name is
 * a guess from the class's name; the page and path are not asked.
 */
public final class ArenaAbTestConfig implements MSCRenderPageConfig.RenderPageCheck {
    public static final String MODULE_NAME = "listNestedScroll";
    public static final ArenaAbTestConfig INSTANCE = new ArenaAbTestConfig();

    private ArenaAbTestConfig() {
    }

    public static MSCRenderPageConfig.RenderPageCheck getConfig() {
        return INSTANCE;
    }

    @Override
    public boolean check(int pageId, String appId, String pagePath) {
        return com.meituan.msc.config.ArenaAbTestConfig.getInstance().isShiyanzuStrategy(MODULE_NAME, appId);
    }
}
