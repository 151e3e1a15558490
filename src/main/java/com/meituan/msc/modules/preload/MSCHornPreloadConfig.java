package com.meituan.msc.modules.preload;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.HornConfigHolder;

import java.util.Set;

/**
 * Remote switches of the container's preloading. Each switch reads the current remote config, so a
 * change applies to the next call.
 */
public class MSCHornPreloadConfig {
    public static final String HORN_KEY = "msc_preload_config";

    public static volatile HornConfigHolder<Config> holder;

    @Keep
    public static class Config {
        /** A loaded package's local files are checked and reported when missing or stale. */
        public boolean checkPackageInvalid = false;
        /** The base package is preloaded and injected into the web view ahead of a launch. */
        public boolean preloadBasePackage = false;
        public boolean injectBasePackage = false;
        /** App packages are cached on the native side. */
        public boolean packageCacheNative = false;
        /** The files of a web view page's package go into the script engine's code cache. */
        public boolean webViewPackageCache = false;
        /** Apps whose start page may be advanced while the base package preloads. */
        public Set<String> startPageAdvanceWhenBasePreloadApps;
    }

    public static HornConfigHolder<Config> get() {
        if (holder == null) {
            synchronized (MSCHornPreloadConfig.class) {
                if (holder == null) {
                    holder = new HornConfigHolder<>(HORN_KEY, Config.class);
                }
            }
        }
        return holder;
    }

    public static Config getConfig() {
        Config config = get().getConfig();
        return config != null ? config : new Config();
    }

    public static boolean isCheckPackageInvalidEnabled() {
        return getConfig().checkPackageInvalid;
    }

    public static boolean enablePreloadBasePackage() {
        return getConfig().preloadBasePackage;
    }

    public static boolean enableInjectBasePackage() {
        return getConfig().injectBasePackage;
    }

    public static boolean enablePackageCacheNative() {
        return getConfig().packageCacheNative;
    }

    public static boolean enableWebViewPackageCache() {
        return getConfig().webViewPackageCache;
    }

    public static boolean enableStartPageAdvanceWhenBasePreload(String appId) {
        Set<String> apps = getConfig().startPageAdvanceWhenBasePreloadApps;
        return apps != null && apps.contains(appId);
    }

    /**
     * Whether a page's CSS parser is released when the page is destroyed; off, no config sets it.
     */
    public static boolean enableDestroyCss() {
        return false;
    }
}
