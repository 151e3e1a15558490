package com.meituan.msc.engine;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.DioFileReader;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.mmpviews.perflist.PerfListInfoWrapper;
import com.meituan.msc.modules.engine.BaseJSEngineServiceModule;
import com.meituan.msc.modules.page.render.webview.ErrorListener;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.ServiceRuntime;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.io.IOException;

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

    /**
     * The engine's list item configs and prebuilt list views, which its pages' lists share; made
     * when first asked for.
     */
    public PerfListInfoWrapper perfListInfoWrapper;

    public synchronized PerfListInfoWrapper getPerfListInfoWrapper() {
        if (perfListInfoWrapper == null) {
            perfListInfoWrapper = new PerfListInfoWrapper();
        }
        return perfListInfoWrapper;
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

    /**
     * How far the base and business scripts are injected into the engine.
     */
    public volatile EnvInitStatus envInitStatus = EnvInitStatus.NONE;

    /**
     * Hands a package's script file to the engine's runtime (kept there by its file name: the
     * stand-in runs no script), then runs the callback; a file that can't be read goes to the error
     * listener and the callback does not run.
     */
    public void injectJsFile(PackageInfoWrapper wrapper, DioFile file, String markName, long startTime, Runnable callback) {
        try {
            getService().cacheResource(file.file.getName(), DioFileReader.readBytes(file));
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(e);
            }
            return;
        }
        ReporterLogger.debug(TAG, markName, wrapper != null ? wrapper.getPackageName() : null, System.nanoTime() - startTime);
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * The business script is in: both are once the base one is too.
     */
    public static void onBuzJsInjected(EngineServiceModule module, String name) {
        ReporterLogger.debug(TAG, "onBuzJsInjected", name);
        synchronized (module) {
            module.envInitStatus = module.envInitStatus == EnvInitStatus.RUNTIME_JS_INJECTED
                    ? EnvInitStatus.BOTH_JS_INJECTED : EnvInitStatus.BUZ_JS_INJECT;
        }
    }

    /**
     * The base script is in: both are once the business one is too.
     */
    public static void onBaseJsInjected(EngineServiceModule module) {
        synchronized (module) {
            module.envInitStatus = module.envInitStatus == EnvInitStatus.BUZ_JS_INJECT
                    ? EnvInitStatus.BOTH_JS_INJECTED : EnvInitStatus.RUNTIME_JS_INJECTED;
        }
    }
}
