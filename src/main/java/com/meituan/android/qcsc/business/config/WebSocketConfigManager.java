/*
 * Provides one lazily created, shared manager for PollingConfig over BaseQcscConfigManager. It
 * names PollingConfig as the config type, builds a fixed default on every getDefaultConfig call,
 * and exposes the base class's getConfig as getPollingConfig.
 */
package com.meituan.android.qcsc.business.config;

import com.meituan.android.qcsc.business.ws.PollingConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebSocketConfigManager extends BaseQcscConfigManager<PollingConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: INSTANCE is created once, when getInstance first touches this class.
     */
    private static class WebSocketConfigManagerHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        //单例模式
        static WebSocketConfigManager INSTANCE = new WebSocketConfigManager();

        static WebSocketConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static WebSocketConfigManager getInstance(){
        // When PatchProxy.isSupport reports a redirect, accessDispatch supplies the result instead
        // of the holder.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9538801)) {
            return (WebSocketConfigManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9538801);
        } else {
            return WebSocketConfigManagerHolder.getInstance();
        }
    }

    @Override
    public Class<PollingConfig> getConfigClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1176959)) {
            return (Class<PollingConfig>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1176959);
        } else {
            return PollingConfig.class;
        }
    }

    @Override
    public PollingConfig getDefaultConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 721107)) {
            return (PollingConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 721107);
        } else {
            // A fresh object per call, so editing a returned default never affects the next one;
            // only channel and orderPollingInterval are set here.
            PollingConfig conf = new PollingConfig();
            conf.channel = 1;
            conf.orderPollingInterval = 10;

            return conf;
        }
    }

    public PollingConfig getPollingConfig() {
        return getConfig();
    }
}
