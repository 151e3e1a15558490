package com.meituan.msc.modules.engine;

import android.support.annotation.Keep;

import com.meituan.msc.lib.interfaces.HornConfigHolder;

import java.util.Map;
import java.util.Set;

/**
 * Remote switches that turn the container's newer behaviours on or roll them back. Each switch
 * reads the current remote config, so a change applies to the next call.
 */
public class MSCHornRollbackConfig {
    public static final String HORN_KEY = "msc_rollback_config";

    public static volatile HornConfigHolder<Config> holder;

    @Keep
    public static class Config {
        public boolean enableChannelMemoryOptimization = false;
        public boolean enableFixLaunchTaskCovered = true;
        public boolean enableLaunchInjectOrSpPreloadOptimization = false;
        public boolean enableLaunchRunStrategy = false;
        public boolean enableLaunchRunStrategyByRollback = false;
        public boolean enableThrowableSizeLimit = true;
        public boolean enableTraceIdMatch = true;
        public boolean enableViewLayerIoOptimization = false;
        public boolean enableCollectAPIData = false;
        public boolean clearRenderingCacheEnabled = true;
        public boolean watermarkEnabled = true;
        public boolean enablePreloadSceneLimit = false;
        public boolean enableBizPreloadScene = false;
        public boolean enableNewStagesDimension = false;
        public boolean enableCalculatedPhaseTime = false;
        /** Page route events go to the listeners that the service registry lists. */
        public boolean enablePageRouteListener = true;
        /** Module name to the render strategy tags that module may use regardless of experiments. */
        public Map<String, Set<String>> renderABStrategyWhiteList;
        /** Half pages: finishing from the start of the exit animation, one exit per back press, no
         * screenshot of a screen that is closing; rollbackHalfDialog keeps the error view full size. */
        public boolean fixHalfPageFinishingState = true;
        public boolean fixHalfPageFlashScreen = true;
        public boolean fixHalfPageBlackScreen = true;
        public boolean rollbackHalfDialog = false;
        /** The container's own interceptors on its requests (app name, host defaults). */
        public boolean enableMSCInterceptors = true;
        /** The launch's onPagePreload goes out even where the app's config doesn't enable it. */
        public boolean rollbackServicePreInitCheck = false;
        /** A launch whose page gave no render params completes instead of failing (114000). */
        public boolean rollbackAppRouteParamNullFail = false;
        /** A prefetch whose page asks to stop when locating fails goes on all the same. */
        public boolean rollbackStopPrefetchOnLocationFailure = false;
        /** Apps may run their service on QuickJS (the white list then decides which); off unless the config turns it on. */
        public boolean enableQuickJs = false;
        /** Apps whose config asks for it get the lower storage cap (5 MiB); off: no file sets it (a guess). */
        public boolean enableStorageSizeLimit = false;
        /** The versions each app used and the rollback versions it received are recorded; off: no file sets it (a guess). */
        public boolean rollbackEnabled = false;
        /** Scripts imported asynchronously are imported one call per file even when the import asks for a combo. */
        public boolean isRollbackImportScriptSupportCombo = false;
        /** A page's repeated data prefetch on the same route and path is dropped, as a widget's always is; off (a guess). */
        public boolean enablePrefetchDedup = false;
    }

    public static HornConfigHolder<Config> get() {
        if (holder == null) {
            synchronized (MSCHornRollbackConfig.class) {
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

    public static boolean rollbackServicePreInitCheck() {
        return getConfig().rollbackServicePreInitCheck;
    }

    public static boolean rollbackAppRouteParamNullFail() {
        return getConfig().rollbackAppRouteParamNullFail;
    }

    public static boolean enableChannelMemoryOptimization() {
        return getConfig().enableChannelMemoryOptimization;
    }

    public static boolean enableFixLaunchTaskCovered() {
        return getConfig().enableFixLaunchTaskCovered;
    }

    public static boolean enableLaunchInjectOrSpPreloadOptimization() {
        return getConfig().enableLaunchInjectOrSpPreloadOptimization;
    }

    public static boolean enableLaunchRunStrategy() {
        return getConfig().enableLaunchRunStrategy;
    }

    public static boolean enableLaunchRunStrategyByRollback() {
        return getConfig().enableLaunchRunStrategyByRollback;
    }

    public static boolean enableThrowableSizeLimit() {
        return getConfig().enableThrowableSizeLimit;
    }

    public static boolean enableTraceIdMatch() {
        return getConfig().enableTraceIdMatch;
    }

    public static boolean enableViewLayerIoOptimization() {
        return getConfig().enableViewLayerIoOptimization;
    }

    public static boolean isClearRenderingCacheEnabled() {
        return getConfig().clearRenderingCacheEnabled;
    }

    public static boolean isWatermarkEnabled() {
        return getConfig().watermarkEnabled;
    }

    public static boolean enablePreloadSceneLimit() {
        return getConfig().enablePreloadSceneLimit;
    }

    public static boolean enableBizPreloadScene() {
        return getConfig().enableBizPreloadScene;
    }

    public static boolean enableCalculatedPhaseTime() {
        return getConfig().enableCalculatedPhaseTime;
    }

    public static boolean enablePageRouteListener() {
        return getConfig().enablePageRouteListener;
    }

    public static boolean isRollbackStopPrefetchOnLocationFailure() {
        return getConfig().rollbackStopPrefetchOnLocationFailure;
    }

    public static boolean enableQuickJs() {
        return getConfig().enableQuickJs;
    }

    public static boolean enableStorageSizeLimit() {
        return getConfig().enableStorageSizeLimit;
    }

    public static boolean isRollbackEnabled() {
        return getConfig().rollbackEnabled;
    }

    public static boolean enablePrefetchDedup() {
        return getConfig().enablePrefetchDedup;
    }
}
