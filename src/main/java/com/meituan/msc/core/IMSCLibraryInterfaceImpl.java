/*
 * Hooks that wire the rendering library into the app engine. preloadLibraries initialises the
 * Blink, CSS-library, CSS-parser and renderer bridges on a TaskExecutor task, then warms the
 * parser. registerModules installs view, engine-service, image, main-thread and CSS pre-parse
 * modules. View events reach EngineServiceModule, and unless MSCRenderConfig disables it,
 * createViewIdentifier and getPageRootView consult the rendering-cache registry. Container
 * lifecycle callbacks forward to RenderingCacheContainerListener, and updateConfigs passes one map
 * to four config singletons.
 */
package com.meituan.msc.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.csslib.CssLibBridge;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.msc.blink.BlinkBridge;
import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.common.framework.interfaces.EventNotifier;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.engine.EngineServiceModule;
import com.meituan.msc.image.ImageModule;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.modules.container.ContainerHost;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.mainthread.MainThreadModule;
import com.meituan.msc.modules.mainthread.ModuleBridge;
import com.meituan.msc.modules.mainthread.WxsModule;
import com.meituan.msc.modules.manager.IMSCLibraryInterface;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleRegistry;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.webview.ErrorListener;
import com.meituan.msc.modules.page.view.PageView;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.viewmanager.ViewEventDispatcher;
import com.meituan.msc.modules.viewmanager.ViewManagerDelegate;
import com.meituan.msc.modules.viewmanager.ViewManagerModule;
import com.meituan.msc.lib.interfaces.ViewIdentifier;
import com.meituan.msc.render.rn.CssPreParseManager;
import com.meituan.msc.render.rn.renderingcache.ImageSourceResolver;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheContainerListener;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheRegistry;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheRenderer;
import com.meituan.msc.report.JsImportReporter;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewIdStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONArray;

public class IMSCLibraryInterfaceImpl implements IMSCLibraryInterface {
    /**
     * Read by the PatchProxy.isSupport check that opens every method here except handleViewEvent.
     * When that check is true, accessDispatch handles the call and the body is skipped; for
     * createViewIdentifier and getPageRootView, its result is what gets returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tag used for every ReporterLogger warning this class writes, including the one from the
     * preload task.
     */
    public static final String LOG_TAG = "IMSCLibraryInterface";

    /**
     * Runs native initialisation inside a TaskExecutor task, then a warm-up parse. The parse runs
     * either on that same task or later on the main thread when it is idle, as chosen by
     * MSCHornPreloadConfig.isCssPreParseInSubThread().
     */
    @Override
    public void preloadLibraries(final Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13005985)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13005985);
            return;
        }
        // Warms up the CSS parser with a trivial stylesheet
        final Runnable preloadTask = new Runnable() {
            @Override
            public void run() {
                // The timing covers only the warm-up parse. It is logged as raw nanoseconds.
                long nanoTime = System.nanoTime();
                // The read callback supplies a single empty rule under the name preload. This
                // exercises the native parser without any page CSS; the last two arguments are
                // passed as null.
                CSSParserNative.parse("preload", new CSSParserNative.ReadCallback() {
                    @Override
                    public String read() {
                        return ".root{}";
                    }
                }, null, null);
                long elapsedNanos = System.nanoTime() - nanoTime;
                String str = IMSCLibraryInterfaceImpl.LOG_TAG;
                ReporterLogger.w(str, "preload csslib in main thread(IdleHandler) , time: " + elapsedNanos);
            }
        };
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The bridges are initialised in this order before the warm-up is run or queued.
                // On this path, CSSParserNative.parse therefore always follows
                // CSSParserNative.init. The renderer alone uses initIfNeed.
                BlinkBridge.init(MSCRenderConfig.getBlinkOption());
                CssLibBridge.init(context);
                CSSParserNative.init(context, MSCRenderConfig.getCssParseMode(), MSCRenderConfig.getCssParseFlags(), MSCRenderConfig.getCssCacheOption(), MSCRenderConfig.getCssExtraOption());
                RendererNative.initIfNeed(MSCRenderConfig.getBlinkOption(), MSCRenderConfig.getRendererOption());
                // With the flag set, the warm-up runs synchronously right after init and the task
                // ends. Otherwise it is queued with runOnMainThreadIdle.
                if (MSCHornPreloadConfig.isCssPreParseInSubThread()) {
                    preloadTask.run();
                    ReporterLogger.w(IMSCLibraryInterfaceImpl.LOG_TAG, "css preParse in sub thread");
                    return;
                }
                TaskExecutor.runOnMainThreadIdle(preloadTask);
            }
        });
    }

    /**
     * Classes given to register are left to the registry to handle. registerInstance hands over
     * objects built here, which is how EngineServiceModule receives errorListener.
     */
    @Override
    public void registerModules(ModuleRegistry moduleRegistry, ErrorListener errorListener) {
        Object[] objArr = {moduleRegistry, errorListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15004975)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15004975);
            return;
        }
        moduleRegistry.register(ViewManagerModule.class);
        // Registered under both EngineServiceModule and EventNotifier. notifyViewEvent later looks
        // it up by EngineServiceModule.class.
        moduleRegistry.registerInstance(new EngineServiceModule(errorListener), EngineServiceModule.class, EventNotifier.class);
        moduleRegistry.registerInstance(new ModuleBridge(), ModuleBridge.class);
        moduleRegistry.register(ImageModule.class);
        moduleRegistry.register(InteractionMonitorModule.class);
        moduleRegistry.registerInstance(new ViewManagerDelegate(), ViewManagerDelegate.class);
        moduleRegistry.register(MainThreadModule.class);
        moduleRegistry.register(WxsModule.class);
        moduleRegistry.register(CssPreParseManager.class, ICssPreParseManager.class);
        // The JS-import reporter is added only when the registry has an engine and that engine has
        // a reporter. If either is missing, the modules above stay registered and the reporter is
        // simply skipped.
        if (!(moduleRegistry.getEngine() == null || moduleRegistry.getEngine().getReporter() == null)) {
            moduleRegistry.getEngine().getReporter().addReporter(new JsImportReporter());
        }
    }

    /**
     * Only modules implementing ViewEventDispatcher receive the event name and arguments. Any
     * other module, including null, fails the instanceof test and is ignored without error.
     */
    @Override
    public void dispatchModuleEvent(ModuleBase moduleBase, String str, JSONArray jSONArray) {
        Object[] objArr = {moduleBase, str, jSONArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10317571)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10317571);
        } else if (moduleBase instanceof ViewEventDispatcher) {
            ((ViewEventDispatcher) moduleBase).dispatchEvent(str, jSONArray);
        }
    }

    /**
     * If the engine has no EngineServiceModule, the event is dropped. A warning with the view id
     * and event name is logged, and an error is reported through the engine's reporter.
     */
    @Override
    public void notifyViewEvent(AppEngine appEngine, String str, int i) {
        Object[] objArr = {appEngine, str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13718359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13718359);
            return;
        }
        EngineServiceModule engineServiceModule = appEngine.getModule(EngineServiceModule.class);
        if (engineServiceModule != null) {
            engineServiceModule.onViewEvent(str, i);
            return;
        }
        String str2 = LOG_TAG;
        ReporterLogger.w(str2, "engineServiceModule is null, viewId: " + i + ", " + str);
        appEngine.getReporter().reportError("engineServiceModule is null");
    }

    /**
     * Empty body, so calls have no effect here.
     */
    @Override
    public void handleViewEvent(AppEngine appEngine, String str, String str2, int i) {
    }

    /**
     * Returns null when MSCRenderConfig disables rendering cache, or when
     * RenderingCacheRegistry.isEnabled(page) is false. Otherwise each call returns a new
     * ImageSourceResolver for the page, which serves as the ViewIdentifier. For example, with the
     * cache on globally but off for this page, the result is null.
     */
    @Override
    public ViewIdentifier createViewIdentifier(Page page, PageView pageView) {
        ImageSourceResolver imageSourceResolver;
        Object[] objArr = {page, pageView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 278971)) {
            return (ViewIdentifier) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 278971);
        } else if (MSCRenderConfig.isRenderingCacheDisabled()) {
            return null;
        } else {
            if (RenderingCacheRegistry.isEnabled(page)) {
                imageSourceResolver = new ImageSourceResolver(page);
            } else {
                imageSourceResolver = null;
            }
            return imageSourceResolver;
        }
    }

    /**
     * Returns the rendering-cache renderer's view when cache views are allowed and the registry
     * holds a renderer for this page. Otherwise it returns the given pageView.
     */
    @Override
    public View getPageRootView(String str, String str2, AppEngine appEngine, Page page, Activity activity, PageView pageView) {
        Object[] objArr = {str, str2, appEngine, page, activity, pageView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15586932)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15586932);
        } else if (MSCRenderConfig.isRenderingCacheViewDisabled()) {
            return pageView;
        } else {
            // Prefer the rendering cache's view when one exists for this page
            RenderingCacheRenderer renderer = RenderingCacheRegistry.getRenderer(page);
            if (renderer != null) {
                return renderer.getView();
            }
            return pageView;
        }
    }

    /**
     * The same map goes to the general render, reports, page and realtime configs, in that order.
     */
    @Override
    public void updateConfigs(Context context, Map<String, Object> map) {
        Object[] objArr = {context, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6079668)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6079668);
            return;
        }
        MSCRenderConfig.getInstance().update(map);
        MSCRenderReportsConfig.getInstance().update(map);
        MSCRenderPageConfig.getInstance().update(map);
        MSCRenderRealtimeConfig.getInstance().update(map);
    }

    /**
     * Both counters are set back to 0 in the same call.
     */
    @Override
    public void resetCounters() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12576747)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12576747);
            return;
        }
        NativeViewHierarchyManager.counter.set(0);
        ViewIdStore.counter.set(0);
    }

    /**
     * Chooses the container passed to RenderingCacheContainerListener.onCreate: view if it is a
     * ViewGroup, otherwise viewGroup. For example, a plain View or a null view fails the
     * instanceof test, so viewGroup is used.
     */
    @Override
    public void onContainerCreate(ContainerHost containerHost, ViewGroup viewGroup, View view) {
        Object[] objArr = {containerHost, viewGroup, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5474642)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5474642);
            return;
        }
        ViewGroup viewGroup2 = null;
        if (view instanceof ViewGroup) {
            viewGroup2 = (ViewGroup) view;
        }
        if (viewGroup2 == null) {
            viewGroup2 = viewGroup;
        }
        RenderingCacheContainerListener.onCreate(containerHost, viewGroup2);
    }

    /**
     * Start, stop and destroy each pass the host unchanged to the matching
     * RenderingCacheContainerListener method.
     */
    @Override
    public void onContainerStart(ContainerHost containerHost) {
        Object[] objArr = {containerHost};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14239068)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14239068);
        } else {
            RenderingCacheContainerListener.onStart(containerHost);
        }
    }

    @Override
    public void onContainerStop(ContainerHost containerHost) {
        Object[] objArr = {containerHost};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9852782)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9852782);
        } else {
            RenderingCacheContainerListener.onStop(containerHost);
        }
    }

    @Override
    public void onContainerDestroy(ContainerHost containerHost) {
        Object[] objArr = {containerHost};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6483324)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6483324);
        } else {
            RenderingCacheContainerListener.onDestroy(containerHost);
        }
    }

    /**
     * Release of the JS instance is left entirely to the static UIManagerModule.releaseInstance.
     */
    @Override
    public void releaseJSInstance(JSInstance jSInstance) {
        Object[] objArr = {jSInstance};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11197168)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11197168);
        } else {
            UIManagerModule.releaseInstance(jSInstance);
        }
    }
}
