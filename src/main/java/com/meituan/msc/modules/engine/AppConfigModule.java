package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.update.PackageNetworkConfig;

import java.util.HashSet;
import java.util.Map;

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

    /**
     * Reads the app's config from its loaded packages.
     */
    void loadConfig();

    /**
     * The files (paths inside the package) that the page at the path preloads.
     */
    HashSet<String> getPreloadFiles(String pagePath);

    /**
     * The files a web view page at the path needs cached ahead of it.
     */
    HashSet<String> getWebViewCacheFiles(String pagePath);

    /**
     * The files a natively drawn page at the path needs cached ahead of it.
     */
    HashSet<String> getNativeCacheFiles(String pagePath);

    /**
     * How the loading view of the page at the path hides: "auto", or "manual" (the app hides it).
     */
    String getHideMode(String pagePath);

    /**
     * Whether the app asks for the lower storage cap.
     */
    boolean isLowStorageLimit();

    /**
     * The sub-packages that a page's path has downloaded ahead, with the network they may use, as
     * the config's preload rules give them ({@link PackageNetworkConfig#parseNetworkConfigs}).
     */
    Map<String, PackageNetworkConfig> getSubPackageConfigs();
}
