package com.meituan.msc.engine;

import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.modules.engine.BaseJSEngineServiceModule;
import com.meituan.msc.modules.page.render.webview.ErrorListener;
import com.meituan.msc.modules.service.ServiceRuntime;

/**
 * The renderer's script engine on the main thread, which runs the render package's base and
 * business scripts for native pages. A plain stand-in: the script engine (a native JS runtime) is
 * not in the tree, so it has no instance and is never ready; the renderer takes its paths without
 * it.
 */
public class EngineServiceModule extends BaseJSEngineServiceModule<ServiceRuntime> {

    /**
     * How far the render scripts are injected; the renderer reports the ordinal.
     */
    public enum EnvInitStatus {
        NONE, RUNTIME_JS_INJECTED, BUZ_JS_INJECT, BOTH_JS_INJECTED
    }

    public EngineServiceModule(ErrorListener errorListener) {
        super(errorListener);
    }

    @Override
    public ServiceRuntime createService() {
        return new ServiceRuntime();
    }

    public JSInstance getJSInstance() {
        return null;
    }

    public boolean isMainThreadJSReady(String pagePath) {
        return false;
    }

    public boolean isWxsThreadReady(String pagePath) {
        return false;
    }
}
