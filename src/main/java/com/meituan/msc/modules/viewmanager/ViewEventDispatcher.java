package com.meituan.msc.modules.viewmanager;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.performance.OnlineTrace;
import com.meituan.msc.performance.RenderOnlineTracer;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.ShadowUIImplementation;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.ViewIdStore;
import com.meituan.msc.uimanager.ViewManagerRegistry;
import com.meituan.msc.uimanager.events.EventDispatcher;

/**
 * A page's UI module: its shadow tree and views (the UI implementation, on the page's operation
 * queue and event dispatcher), the page's render trace and perf recorder, and the page's show,
 * hide and pause.
 */
public class ViewEventDispatcher extends ModuleBase {
    public static final String TAG = "ViewEventDispatcher";

    public final ReactApplicationContext reactContext;
    public final RenderOnlineTracer perfRecorder = new RenderOnlineTracer();
    @Nullable
    public final OnlineTrace onlineTrace;
    public final EventDispatcher eventDispatcher;
    public final UIImplementation uiImplementation;
    /**
     * The page's UI module over the same implementation, dispatcher and recorder: the way the
     * page's commands, the WXS module and the views reach them.
     */
    public final UIManagerModule uiManagerModule;
    public volatile boolean visible;
    public volatile boolean paused;
    public volatile boolean containerVisible;
    public volatile boolean renderCommandOptimizeEnabled;

    /**
     * A natively rendered page gets a {@link ViewIdStore}, any other a
     * {@link ShadowUIImplementation}; the views are made through the registry's managers.
     */
    public ViewEventDispatcher(ReactApplicationContext reactContext, RendererType type, ViewManagerRegistry viewManagerRegistry, int instanceId) {
        this.reactContext = reactContext;
        // The trace is kept when the first-frame perf trace is on (a guess: no file names its switch).
        this.onlineTrace = MSCRenderReportsConfig.isFFPPerfTraceEnabled() ? new OnlineTrace(false) : null;
        this.eventDispatcher = new EventDispatcher(reactContext);
        UIViewOperationQueue operationQueue = new UIViewOperationQueue(reactContext,
                new NativeViewHierarchyManager(viewManagerRegistry, perfRecorder), instanceId, perfRecorder, null);
        this.uiImplementation = type == RendererType.NATIVE
                ? new ViewIdStore(reactContext, viewManagerRegistry, new NodeFilter(), operationQueue, eventDispatcher, perfRecorder)
                : new ShadowUIImplementation(reactContext, viewManagerRegistry, new NodeFilter(), operationQueue, eventDispatcher, perfRecorder);
        this.uiManagerModule = new UIManagerModule(reactContext, viewManagerRegistry, uiImplementation, eventDispatcher, perfRecorder);
    }

    /**
     * The page's root view goes into the page's hierarchy manager under its tag (its shadow node
     * is the UI implementation's registerRootView).
     */
    public void addRootView(View rootView, int tag, MSCContext context) {
        uiImplementation.getOperationQueue().getNativeViewHierarchyManager().addRootView(tag, rootView);
    }

    public UIImplementation getUIImplementation() {
        return uiImplementation;
    }

    public UIManagerModule getUIManagerModule() {
        return uiManagerModule;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    @Nullable
    public OnlineTrace getOnlineTrace() {
        return onlineTrace;
    }

    public RenderOnlineTracer getPerfRecorder() {
        return perfRecorder;
    }

    public void onShow() {
        visible = true;
        paused = false;
        uiImplementation.onResume();
    }

    /**
     * The page is hidden; {@code activityPaused} tells a hide by the activity's pause from a page
     * switch.
     */
    public void onHide(boolean activityPaused) {
        visible = false;
        ReporterLogger.info(TAG, "onHide", activityPaused);
        uiImplementation.onPause();
    }

    /**
     * The page's activity is stopped.
     */
    public void pause() {
        paused = true;
        uiImplementation.onPause();
    }

    public void setContainerVisible(boolean containerVisible) {
        this.containerVisible = containerVisible;
    }

    /**
     * Whether the page's render commands are merged before they are sent, as the engine says for
     * the page; kept for the page's render.
     */
    public void setRenderCommandOptimizeEnabled(boolean enabled) {
        this.renderCommandOptimizeEnabled = enabled;
    }

    /**
     * Logs how many view operations wait on the page's queue.
     */
    public void printPendingTasks() {
        UIViewOperationQueue queue = uiImplementation.getOperationQueue();
        int pending;
        synchronized (queue.operationsLock) {
            pending = queue.operations.size();
        }
        ReporterLogger.info(TAG, "pending view operations:", pending);
    }

    @Override
    public void onDestroy() {
        uiImplementation.onDestroy();
    }
}
