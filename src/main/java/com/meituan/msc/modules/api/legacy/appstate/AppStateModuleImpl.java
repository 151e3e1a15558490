package com.meituan.msc.modules.api.legacy.appstate;

import com.meituan.msc.modules.engine.AppEngine;

/**
 * Hands the app-state events to the app listener of the engine's service script ("AppListener", as
 * the launch's log names it), through the service module's runtime.
 */
public class AppStateModuleImpl implements AppStateModule {
    public final AppEngine engine;

    public AppStateModuleImpl(AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onResourceReady(String payload) {
        engine.getRuntime().callAppListener("onResourceReady", payload);
    }

    @Override
    public void sendOnPagePreload(String payload, int pageId) {
        engine.getRuntime().callAppListener("onPagePreload", payload, pageId);
    }

    @Override
    public void sendOnAppRoute(String pagePath, int pageId) {
        engine.getRuntime().callAppListener("onAppRoute", pagePath, pageId);
    }
}
