package com.meituan.msc.engine;

import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.modules.engine.BaseJSEngineServiceModule;
import com.meituan.msc.modules.page.render.webview.ErrorListener;
import com.meituan.msc.modules.service.ServiceRuntime;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /**
     * The callbacks waiting for a page's WXS or list script environment, by page path; the
     * environments never get ready here, so they are only kept until taken back.
     */
    public final Map<String, List<Runnable>> wxsEnvReadyCallbacks = new ConcurrentHashMap<>();
    public final Map<String, List<Runnable>> rListEnvReadyCallbacks = new ConcurrentHashMap<>();

    /**
     * Whether the page's render commands are merged before they are sent; not without the engine.
     */
    public boolean enableRenderCommandOptimize(String pagePath) {
        return false;
    }

    /**
     * Whether the page (path without query) is on the engine's blink list; no engine, no list.
     */
    public boolean isBlinkWhiteListPage(String pagePath) {
        return false;
    }

    public void registerOnWxsEnvReadyCallback(String pagePath, Runnable listener) {
        register(wxsEnvReadyCallbacks, pagePath, listener);
    }

    public void unregisterOnWxsEnvReadyCallback(String pagePath, Runnable listener) {
        unregister(wxsEnvReadyCallbacks, pagePath, listener);
    }

    public void registerOnRListEnvReadyCallback(String pagePath, Runnable listener) {
        register(rListEnvReadyCallbacks, pagePath, listener);
    }

    public void unregisterOnRListEnvReadyCallback(String pagePath, Runnable listener) {
        unregister(rListEnvReadyCallbacks, pagePath, listener);
    }

    public static void register(Map<String, List<Runnable>> callbacks, String pagePath, Runnable listener) {
        if (pagePath != null && listener != null) {
            callbacks.computeIfAbsent(pagePath, path -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    public static void unregister(Map<String, List<Runnable>> callbacks, String pagePath, Runnable listener) {
        List<Runnable> listeners = pagePath != null ? callbacks.get(pagePath) : null;
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
