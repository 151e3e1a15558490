package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.page.render.RendererType;

/**
 * The app's config as its config package gives it, served to the launch by the app's engine.
 */
public interface AppConfigModule {

    /**
     * How the page at the path (no query) is drawn.
     */
    RendererType getRendererTypeForPage(String pagePath);

    /**
     * The page the app opens on when the launch names none.
     */
    String getLaunchPagePath();

    boolean isTabPage(String pagePath);

    /**
     * Whether the app lets its service hear of the launch page before the page exists.
     */
    boolean isServicePreInitEnabled();
}
