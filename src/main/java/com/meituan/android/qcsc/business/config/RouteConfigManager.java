/*
 * Provides one lazily created, shared manager for AppConfig over BaseQcscConfigManager.
 * AppConfig.DEFAULT is the fallback, and getAppConfig is a typed name for the base class's
 * getConfig.
 */
package com.meituan.android.qcsc.business.config;

import com.meituan.android.qcsc.business.model.config.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouteConfigManager extends BaseQcscConfigManager<AppConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: INSTANCE is built once, when getInstance first touches this class.
     */
    private static class RouteConfigManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        //单例模式
        static RouteConfigManager INSTANCE = new RouteConfigManager();

        static RouteConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static RouteConfigManager getInstance(){
        // When PatchProxy.isSupport reports a redirect, accessDispatch supplies the result instead
        // of the holder.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14478114)) {
            return (RouteConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14478114);
        } else {
            return RouteConfigManagerHolder.getInstance();
        }
    }

    @Override
    public Class<AppConfig> getConfigClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6227303)) {
            return (Class<AppConfig>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6227303);
        } else {
            return AppConfig.class;
        }
    }

    @Override
    public AppConfig getDefaultConfig() {
        // Returns the shared DEFAULT constant itself, so every fallback is the same object.
        return AppConfig.DEFAULT;
    }

    public AppConfig getAppConfig() {
        return getConfig();
    }
}
