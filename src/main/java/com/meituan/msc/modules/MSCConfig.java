package com.meituan.msc.modules;

import com.meituan.msc.modules.engine.AppEngine;

/**
 * Container-wide hooks that the host may set.
 */
public class MSCConfig {

    /**
     * Told of each route that the app's service has been sent (onAppRoute).
     */
    public interface AppRouteListener {
        void onAppRoute(AppEngine engine, String pagePath, int pageId);
    }

    public static volatile AppRouteListener appRouteListener;

    public static AppRouteListener getAppRouteListener() {
        return appRouteListener;
    }
}
