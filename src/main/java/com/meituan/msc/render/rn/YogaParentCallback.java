package com.meituan.msc.render.rn;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.viewmanager.ViewEventDispatcher;
import com.meituan.msc.modules.viewmanager.ViewManagerDelegate;
import com.meituan.msc.uimanager.ViewManagerRegistry;
import com.meituan.msc.uimanager.events.EventDispatcher;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.views.MSCRootView;
import com.meituan.msc.views.NativeRootView;
import com.meituan.msc.views.RootViewLifecycle;

/**
 * A natively rendered page's render manager: the page's UI module (made with the engine's view
 * managers and set as the context's UI implementation), its root view, and the emitter that takes
 * the page's view events to the script.
 */
public class YogaParentCallback {
    public final ReactApplicationContext reactContext;
    public final ViewEventDispatcher viewManager;
    public NativeRootView rootView;
    @Nullable
    public RootViewLifecycle.Listener rootViewListener;
    public boolean rootViewInitialized;

    public YogaParentCallback(ReactApplicationContext reactContext, AppEngine engine, RendererType type) {
        this.reactContext = reactContext;
        ViewManagerDelegate delegate = engine.getModule(ViewManagerDelegate.class);
        ViewManagerRegistry registry = delegate != null ? delegate.getViewManagerRegistry() : null;
        viewManager = new ViewEventDispatcher(reactContext, type, registry, -1);
        reactContext.setUIImplementation(viewManager.getUIImplementation());
        reactContext.setUIManagerModule(viewManager.getUIManagerModule());
        rootView = new NativeRootView(reactContext, type);
    }

    /**
     * Puts the page's root view into its frame, once; the listener set by then hears it is ready.
     */
    public void initRootView() {
        if (rootViewInitialized || rootView == null) {
            return;
        }
        rootViewInitialized = true;
        MSCRootView reactRootView = new MSCRootView(reactContext);
        reactRootView.setReactContext(reactContext);
        rootView.setReactRootView(reactRootView);
        if (rootViewListener != null) {
            rootViewListener.onReady();
        }
    }

    public void setRootViewListener(RootViewLifecycle.Listener listener) {
        rootViewListener = listener;
    }

    public NativeRootView getRootView() {
        return rootView;
    }

    public ViewEventDispatcher getViewManager() {
        return viewManager;
    }

    public ReactContext getReactContext() {
        return reactContext;
    }

    /**
     * The page's view events go to the script through the emitter; none without a script engine.
     */
    public void setEventEmitter(@Nullable RCTEventEmitter eventEmitter) {
        if (eventEmitter != null) {
            viewManager.getEventDispatcher().registerEventEmitter(EventDispatcher.DEFAULT_EMITTER, eventEmitter);
        }
    }

    /**
     * The page's view of the tag; null for none.
     */
    @Nullable
    public View findViewById(int id) {
        return viewManager.getUIImplementation().resolveView(id);
    }

    /**
     * The page's view of the tag written as text (a guess: the page's views are known by their
     * tags only); null for other text.
     */
    @Nullable
    public View findViewByStringId(String id) {
        try {
            return findViewById(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The page's views and shadow tree are let go.
     */
    public void destroy() {
        viewManager.onDestroy();
        if (rootView != null) {
            rootView.destroy();
        }
    }
}
