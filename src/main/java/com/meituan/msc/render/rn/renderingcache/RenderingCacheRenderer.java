/*
 * Builds and runs a rendering-cache view tree for a page. tryShow registers a new instance in
 * RenderingCacheRegistry, then render locates the cached file, creates a dedicated React context
 * and controller, adds their content view to the parent, and has the blink node manager load the
 * cached document. Each outcome is an int, 0 on success, which showRenderingCache times and stores
 * in the engine's extra info. A successful render enters rendering-cache mode and arms a timeout.
 * destroy runs on failure, on timeout, via release or from a click; it tears everything down once
 * and runs a callback that removes the registry entry.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.msc.blink.RenderingCachedBlinkNodeManager;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.RenderTypeUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.container.ContainerHost;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.RendererView;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.util.perf.PerfTracer2;
import com.meituan.msc.views.NativeRootView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class RenderingCacheRenderer {
    public static final String TAG = "RenderingCacheRenderer";

    public AppEngine engine;
    public Context appContext;
    public NativeRootView pageView;
    public RenderingCacheRNController renderer;
    public ViewGroup parentView;
    public ReactApplicationContext reactContext;
    public RenderingCachedBlinkNodeManager blinkNodeManager;
    /**
     * Set only after render finds an existing cache file.
     */
    public File cacheFile;
    /**
     * Run last in destroy; tryShow sets it to a RegistryCleanupTask.
     */
    public Runnable destroyCallback;

    public boolean suspended = false; // 当前是否挂起
    /**
     * Guards destroy so teardown and the destroy callback run at most once per instance.
     */
    public boolean removed;
    /**
     * Created lazily by scheduleTimeout and posted on parentView; null until a timeout is first
     * scheduled.
     */
    public Runnable timeoutRunnable;

    /**
     * Per-user storage directory; an empty user ID falls back to the "default" folder, and the
     * cache lives in its renderingCache subfolder.
     */
    public static File getCacheDir(Context context) {
        String uuid = MSCEnvHelper.getEnvInfo().getUserID();
        File f = CIPStorageCenter.requestFilePath(context, "mtplatform_msc", TextUtils.isEmpty(uuid) ? "default" : uuid,
                CIPStorageConfig.NON_STORAGE_USER);
        return new File(f, "renderingCache");
    }

    /**
     * True only when an engine exists and already hosts more than one page.
     */
    public static boolean isMultiPage(ContainerHost module) {
        AppEngine instance = module.getAppEngine();
        return instance != null && instance.getPageCount() > 1;
    }

    /**
     * Result hook for showing the cached document. A Throwable as the first argument, or any
     * failure while flushing the UI implementation, clears dispatchSuccess. render reads that flag
     * after loading and turns a false value into status 8.
     */
    public static void onShowCallback(RenderingCacheRenderer renderer, AtomicBoolean dispatchSuccess, Object[] args) {
        if (args != null && args.length > 0) {
            Object arg0 = args[0];
            if (arg0 instanceof Throwable) {
                dispatchSuccess.set(false);
                ReporterLogger.error(TAG, (Throwable) arg0,
                        "showRenderingCache callback failed");
                return;
            }
        }
        try {
            // 触发UIManager进行批量更新
            renderer.reactContext.getUIImplementation().flush();
        } catch (Throwable th) {
            dispatchSuccess.set(false);
            ReporterLogger.error(TAG, th, "dispatchViewOperationQueueUpdates");
        }
    }

    /**
     * Stores the latest status and duration in the engine's extraInfo, creating the map on first
     * use; does nothing without a module or engine.
     */
    public static void recordStatus(ContainerHost module, int showStatus, long costTime) {
        if (module == null || module.getAppEngine() == null) {
            return;
        }
        AppEngine appEngine = module.getAppEngine();
        if (appEngine.extraInfo == null) {
            appEngine.extraInfo = new java.util.HashMap<>();
        }
        appEngine.extraInfo.put("renderingCacheStatus", showStatus);
        appEngine.extraInfo.put("renderingCacheDuration", costTime);
        ReporterLogger.info(TAG, "showRenderingCache status:" + showStatus
                + " duration:" + costTime);
    }

    /**
     * Wall-clock time around tryShow is recorded together with its status code.
     */
    public static void showRenderingCache(ContainerHost module, ViewGroup rootView) {
        long start = System.currentTimeMillis();
        int status = tryShow(module, rootView);
        long end = System.currentTimeMillis();
        recordStatus(module, status, end - start);
    }

    public static int tryShow(ContainerHost module, ViewGroup rootView) {
        PerfTracer2.getInstance().event("renderTemplateLoadBegin").commit();

        // The host is the page the registry keys renderers by (the container's Host is both).
        RenderingCacheRenderer pre = RenderingCacheRegistry.getRenderer((Page) module);
        // A renderer already registered for this page short-circuits with 2, so a page never gets
        // two cache renderers at once.
        if (pre != null) {
            return 2;
        }
        // Status 7 when the configuration skips rendering cache for multi-page engines and this
        // engine holds more than one page.
        if (MSCRenderConfig.skipRenderingCacheForMultiPage() && isMultiPage(module)) {
            return 7;
        }

        PerfTracer2.begin("RenderingCache.show");
        String path = ((Page) module).getPagePath();
        String appId = module.getAppId();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(appId)) {
            return 3;
        }

        // The renderer is registered before render runs. On a non-zero result, destroy runs the
        // RegistryCleanupTask, which removes the entry again, so a later attempt for the page is
        // not blocked by status 2.
        RenderingCacheRenderer renderer = new RenderingCacheRenderer();
        renderer.setDestroyCallback(new RegistryCleanupTask(module));
        RenderingCacheRegistry.putRenderer((Page) module, renderer);
        int result = renderer.render(rootView.getContext(), module.getAppEngine(), rootView, appId, path,
                module.getCustomVersion(), module.getAppVersion());
        if (result != 0) {
            renderer.destroy();
        }
        PerfTracer2.end("RenderingCache.show");
        // Posts the shared warm-up runnable to the UI thread after every attempt that gets this
        // far, whatever the result.
        UiThreadUtil.runOnUiThread(CacheWarmupRunnable.getInstance(), 0);
        return result;
    }

    /**
     * Unposts the pending timeout; a no-op before render has set parentView or before any timeout
     * was scheduled.
     */
    public final void cancelTimeout() {
        if (parentView != null && timeoutRunnable != null) {
            parentView.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Teardown order: the blink node manager, the timeout, the page view (removed from its parent,
     * then destroyed), the controller, the React context, and last the destroy callback. Each
     * field is null-checked because destroy may follow a render that stopped early, for example at
     * status 4 before any of them exist.
     */
    public void destroy() {
        if (removed) {
            return;
        }
        PerfTracer2.getInstance().event("RenderingCache.removeViewTree").commit();
        removed = true;

        if (blinkNodeManager != null) {
            blinkNodeManager.destroy();
        }

        cancelTimeout();

        if (pageView != null) {
            if (parentView != null) {
                parentView.removeView(pageView);
            }
            pageView.destroy();
        }
        if (renderer != null) {
            renderer.destroy();
        }
        if (reactContext != null) {
            reactContext.destroy();
        }
        if (destroyCallback != null) {
            destroyCallback.run();
        }
    }

    /**
     * Casts the parent view's context to Activity; null when there is no parent view or context.
     */
    public Activity getActivity() {
        if (this.parentView != null && this.parentView.getContext() != null) {
            return (Activity) this.parentView.getContext();
        }
        return null;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public RendererView getRenderer() {
        return this.pageView;
    }

    /**
     * Uses the parent's measured size when both sides are positive, otherwise the screen size; the
     * chosen pixels are converted to dp and truncated to int. Returns null if either dimension is
     * still not positive.
     */
    public final int[] getViewportSize() {
        int width, height;
        if (parentView != null && parentView.getWidth() > 0 && parentView.getHeight() > 0) {
            width = parentView.getWidth();
            height = parentView.getHeight();
        } else {
            width = RenderTypeUtils.getScreenWidth(appContext);
            height = RenderTypeUtils.getScreenHeight();
        }
        if (width > 0 && height > 0) {
            return new int[]{(int) PixelUtil.pxToDp(width), (int) PixelUtil.pxToDp(height)};
        }
        return null;
    }

    /**
     * Destroys the tree and marks the instance suspended; resume only clears that flag and builds
     * nothing again.
     */
    public void release() {
        destroy();
        suspended = true;
    }

    public static void reportShowForUser() {
        PerfTracer2.getInstance().event("RenderingCache.showForUser").commit();
    }

    public void resume() {
        if (!suspended) {
            return;
        }
        suspended = false;
    }

    /**
     * Returns 0 on success; otherwise 4 when no existing cache file matches, 5 when the cached
     * document cannot be initialized, loadRenderingCache's own non-zero code, or 8 when the show
     * callback recorded a failure. The caller must destroy on a non-zero result, since the content
     * view may already be attached to parentView.
     */
    public int render(Context context, AppEngine engine, ViewGroup parentView, String appId, String path, String customVersion, long appVersion) {
        this.appContext = context.getApplicationContext();
        this.engine = engine;
        this.parentView = parentView;
        // The page ID is the path without its query; the file lookup receives both the page ID and
        // the full path.
        String pageId = PathUtils.getPathWithoutQuery(path);
        PerfTracer2.begin("matchRenderingCacheFile");
        Pair find = RenderingCacheUtils.findCacheFile(context, appId, pageId, path);
        PerfTracer2.end("matchRenderingCacheFile");
        if (find == null || find.second == null || !((File) find.second).exists()) {
            return 4;
        }
        cacheFile = (File) find.second;
        RenderingCacheRuntimeDelegate runtimeDelegate = new RenderingCacheRuntimeDelegate(engine, appId, pageId);
        MscFileModuleProxy fileModuleProxy = new MscFileModuleProxy(engine,
                AppRootDirProvider.create(this), CacheDirProvider.create(this));
        RenderingCacheQueueConfiguration queueConfiguration = new RenderingCacheQueueConfiguration(
                new RenderingCacheExceptionHandler(this));
        // The message queue threads are initialized with the queue configuration before the
        // controller is built, and the controller is handed that same configuration.
        reactContext = new DelegatingReactContext(context, runtimeDelegate, this, fileModuleProxy);
        reactContext.initializeMessageQueueThreads(queueConfiguration);
        renderer = new RenderingCacheRNController(reactContext, engine, RendererType.NATIVE,
                queueConfiguration, this, fileModuleProxy);
        pageView = renderer.generateView();
        // The content view is attached to the parent now, before the cached document is
        // initialized or loaded.
        View content = getRenderer().getContentView();
        content.setBackgroundColor(Color.WHITE);
        parentView.addView(content);

        boolean useDebugJSZip = MSCRenderConfig.useDebugJSZip();
        RendererNative.initIfNeed(true, useDebugJSZip);
        blinkNodeManager = new RenderingCachedBlinkNodeManager(reactContext,
                new WeakReference<>(pageView));
        // Shared with the load callback; stays true unless onShowCallback records a failure.
        AtomicBoolean dispatchSuccess = new AtomicBoolean(true);
        RenderCallback loadSuccess = CacheCallback.create(this, dispatchSuccess);
        if (!blinkNodeManager.initCachedDocument(reactContext, appId,
                path, cacheFile, getViewportSize(), MSCRenderConfig.getRenderingCacheOption(), engine,
                loadSuccess)) {
            return 5;
        }

        // 3. setup rootinfo
        blinkNodeManager.setRootInfo(pageView.getReactRootView().getRootViewTag(),
                renderer.getUiManager());

        int result = blinkNodeManager.loadRenderingCache();
        if (result != 0) {
            return result;
        }
        // 4. render
        if (!dispatchSuccess.get()) {
            return 8;
        }

        // 5. show
        pageView.getReactRootView().setInRenderingCacheMode(true);
        scheduleTimeout();
        return 0;
    }

    /**
     * A timeout of zero or less disables this. The runnable is created once and reused, and it
     * destroys the renderer when it fires. Removing it before posting restarts the countdown
     * instead of stacking a second one. parentView must already be set by render.
     */
    public final void scheduleTimeout() {
        if (MSCRenderConfig.getRenderingCacheTimeout() > 0) {
            // 超时未取回，销毁
            if (timeoutRunnable == null) {
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ReporterLogger.debug(TAG, "RendererCache timeout, " + MSCRenderConfig.getRenderingCacheTimeout());
                        destroy();
                    }
                };
            }
            parentView.removeCallbacks(timeoutRunnable);
            parentView.postDelayed(timeoutRunnable, MSCRenderConfig.getRenderingCacheTimeout());
        }
    }

    public void setDestroyCallback(Runnable runnable) {
        this.destroyCallback = runnable;
    }

    /**
     * A context counts as a rendering-cache context exactly when it implements ModuleSupplier;
     * setClickListener uses this check to decide whether to wire a click.
     */
    public static boolean isRenderingCacheContext(Context context) {
        return (context instanceof ModuleSupplier);
    }

    /**
     * Both accessors read the blink node manager, so they need a render that got as far as
     * creating it.
     */
    public static String getPageId(RenderingCacheRenderer module) {
        return module.blinkNodeManager.getMainPackageFilePath();
    }

    public static String getPagePath(RenderingCacheRenderer module) {
        return module.blinkNodeManager.getSubPackageFilePath();
    }

    /**
     * Destroy callback that removes the page's registry entry. It holds the page weakly so the
     * renderer, stored as a registry value, does not keep its own key alive. It does nothing if
     * the page has already been collected.
     */
    public static class RegistryCleanupTask implements Runnable {
        public WeakReference<ContainerHost> module;

        public RegistryCleanupTask(ContainerHost module) {
            this.module = new WeakReference<>(module);
        }

        @Override
        public void run() {
            ContainerHost contextModule = module.get();
            if (contextModule == null) {
                return;
            }
            RenderingCacheRegistry.removeRenderer((Page) contextModule);
        }
    }
}
