/*
 * Builds the native UI side of a cached page. The constructor records the context, engine,
 * renderer type and queue setup and looks up the view manager registry. It then calls
 * initUIManager, which creates a DelegatingUIManager, wires a ViewEventDispatcher into the React
 * context, and posts a task to the UI queue that starts the root React application. generateView
 * creates and registers the root view pair on its first call and returns the same NativeRootView
 * afterwards. The posted start task reads rootView, so generateView must have run before that task
 * executes; destroy tears down only the UI module.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.content.Context;
import android.widget.FrameLayout;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.viewmanager.ViewEventDispatcher;
import com.meituan.msc.modules.viewmanager.ViewManagerDelegate;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.ViewManagerRegistry;

public class RenderingCacheRNController {
    public String logTag = "RenderingCacheRNController";
    public Context context;
    public AppEngine engine;
    public ReactApplicationContext reactContext;
    public com.meituan.msc.views.NativeRootView rootView;
    public MSCContext uiManager;
    public UIImplementation uiImplementation;
    public ViewEventDispatcher uiManagerModule;
    /**
     * Stays null when the engine has no ViewManagerDelegate module, and is then handed to the
     * ViewEventDispatcher as null.
     */
    public ViewManagerRegistry uiConfig;
    public RendererType pageRenderer;
    public ReactQueueConfiguration queueConfiguration;

    public RenderingCacheRNController(ReactApplicationContext reactContext, AppEngine engine,
                                      RendererType pageRenderer, ReactQueueConfiguration queueConfiguration,
                                      RenderingCacheRenderer renderer, IFileModule fileModule) {
        // The application context, not an activity, is what createRootView later receives in
        // generateView.
        this.context = reactContext.getApplicationContext();
        this.reactContext = reactContext;
        this.engine = engine;
        this.pageRenderer = pageRenderer;
        this.queueConfiguration = queueConfiguration;
        // uiConfig has to be resolved before initUIManager on the next lines, because
        // createUIManager passes it straight into the ViewEventDispatcher.
        ViewManagerDelegate delegate = engine.getModule(ViewManagerDelegate.class);
        if (delegate != null) {
            this.uiConfig = delegate.getViewManagerRegistry();
        }
        initUIManager(renderer, fileModule);
    }

    public final void createUIManager() {
        uiManagerModule = new ViewEventDispatcher(reactContext, pageRenderer, uiConfig, -1);
        // Pointing the React context at this dispatcher's UI implementation and UI manager module
        // makes later lookups through reactContext reach these same instances.
        reactContext.setUIImplementation(uiManagerModule.getUIImplementation());
        reactContext.setUIManagerModule(uiManagerModule.getUIManagerModule());
        uiImplementation = uiManagerModule.getUIImplementation();
        ReporterLogger.w("RenderingCacheRNController", "[createUIManager] UIManager created, MSCUIManagerModule:", uiManagerModule,
                ", UIImplementation: ", uiImplementation);
    }

    public com.meituan.msc.views.NativeRootView generateView() {
        // Only the first call builds and registers views; later calls return the cached rootView,
        // so the root tag is never registered twice.
        if (rootView == null) {
            rootView = new com.meituan.msc.views.NativeRootView(reactContext, pageRenderer);
            com.meituan.msc.views.MSCRootView reactRootView = createRootView(context);
            reactRootView.setReactContext(reactContext);
            rootView.setReactRootView(reactRootView);
            // The bottom margin is applied before registration, so the layout params are already
            // in place when the root view is added.
            markBottom(reactRootView);
            rootView.bindContext(reactContext);
            // Both registrations use the same root tag and the DelegatingUIManager, so the UI
            // implementation and the dispatcher refer to one root.
            uiImplementation.registerRootView(reactRootView, reactRootView.getRootViewTag(), uiManager);
            uiManagerModule.addRootView(reactRootView, reactRootView.getRootViewTag(), uiManager);
            ReporterLogger.w("RenderingCacheRNController", "[generateView] rootView with tag:", reactRootView.getRootViewTag(), "registered", reactRootView);
        }
        return rootView;
    }

    /**
     * Overridable factory for the inner root view; generateView calls it with the application
     * context.
     */
    public com.meituan.msc.views.MSCRootView createRootView(Context context) {
        return new com.meituan.msc.views.MSCRootView(context);
    }

    public void release() {

    }

    /**
     * The page's UI module lets its views and shadow tree go (the root view is the renderer's to
     * take away).
     */
    public void destroy() {
        // Null only if createUIManager never ran to completion, since the constructor normally
        // sets it.
        if (uiManagerModule != null) {
            uiManagerModule.onDestroy();
        }
    }

    // Gives the root view a 1px bottom margin unless the config rolls this back.
    public final void markBottom(com.meituan.msc.views.MSCRootView reactRootView) {
        // When the remote render config sets rollbackMarkBottom1, the layout params are left
        // exactly as they were.
        if (((MSCRenderConfig.Config) MSCRenderConfig.getInstance().getConfig()).rollbackMarkBottom1) {
            return;
        }
        // Existing FrameLayout params are reused so their other fields survive; any other type, or
        // null, is replaced by match-parent params, losing its earlier settings.
        FrameLayout.LayoutParams lp = reactRootView.getLayoutParams() instanceof FrameLayout.LayoutParams ?
                (FrameLayout.LayoutParams) reactRootView.getLayoutParams() :
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Left, top and right margins become 0 and the bottom becomes 1 pixel, overwriting any
        // margins set before.
        lp.setMargins(0, 0, 0, 1);
        reactRootView.setLayoutParams(lp);
    }

    public final void initUIManager(RenderingCacheRenderer renderer, IFileModule fileModule) {
        ReporterLogger.w("RenderingCacheRNController", "[initUIManager] init start");
        // The DelegatingUIManager must exist before the next steps, because generateView registers
        // roots against it and the start task below is posted through it.
        uiManager = new DelegatingUIManager(reactContext, queueConfiguration, context, renderer, fileModule);
        createUIManager();
        // The start is posted to the UI queue rather than run now; when it runs, rootView must
        // already be set by generateView, or getReactRootView is called on null.
        uiManager.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // Starts the app under the key "MSC" with no initial properties.
                rootView.getReactRootView().startReactApplication("MSC", null);
                ReporterLogger.w("RenderingCacheRNController", "[initUIManager] startApplication end, touch event dispatch enabled");
            }
        });
    }

    public ReactContext getReactContext() {
        return this.reactContext;
    }

    public MSCContext getUiManager() {
        return this.uiManager;
    }
}
