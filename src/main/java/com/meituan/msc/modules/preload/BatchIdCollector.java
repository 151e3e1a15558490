package com.meituan.msc.modules.preload;

import com.meituan.msc.common.framework.LoadCallback;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineManager;

/**
 * Holds the preloader that the business preloads of an app's web view go to.
 */
public class BatchIdCollector {
    public static final BatchIdCollector webViewPreloader = new BatchIdCollector();

    /**
     * The app's running engine, once a web view preloader serves it (its launch runs the base
     * package in the preloaded web view); else the preload fails.
     */
    public void preloadWebView(String appId, LoadCallback<AppEngine> callback) {
        AppEngine engine = EngineManager.getEngine(appId);
        if (engine == null || engine.getWebViewPreloader() == null) {
            callback.onFail("no web view preloader serves " + appId, null);
            return;
        }
        callback.onSuccess(engine);
    }
}
