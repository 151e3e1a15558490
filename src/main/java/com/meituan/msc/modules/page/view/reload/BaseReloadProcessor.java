/*
 * Recovers a PageView after its render process is lost. reload() stores the incoming params in
 * reloadParams, and a non-null reloadParams is the only marker that a reload is pending. If the
 * page is showing and the runtime is alive, the page is rebuilt at once; otherwise it waits for a
 * later reloadIfStateSet() call. reloadIfStateSet() hands the renderer back to RendererManager,
 * rebuilds the app page and loads the content URL again. Subclasses supply the notify and report
 * hooks.
 */
package com.meituan.msc.modules.page.view.reload;

import android.app.Activity;

import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.RendererManager;
import com.meituan.msc.modules.page.ContainerHostCallbacks;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.view.PageView;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseReloadProcessor implements ReloadHandler {
    /**
     * PatchProxy reads this field at the start of each method; when it reports support for a call,
     * the dispatched result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ReloadProcessor";

    public AppEngine runtime;
    public PageView page;
    public BaseRenderer renderer;

    public HashMap<String, Object> reloadParams;

    public BaseReloadProcessor(PageView page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, 12316612)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, 12316612);
            return;
        }
        this.page = page;
        // Renderer and runtime are taken once here, so later calls keep using this renderer even
        // after releaseEngine detaches it from the page.
        renderer = page.getRenderer();
        runtime = this.page.getRuntime();
    }

    @Override
    public void reload(HashMap<String, Object> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 613381)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 613381);
            return;
        }

        //防止同一个渲染进程crash多次回调
        if (hasPendingReload()) {
            ReporterLogger.log(TAG, "already received render process gone, duplicated callback");
            return;
        }
        page.onRenderProcessGone();

        // The caller's map is kept by reference, so the reloadType entry added below also appears
        // in the caller's map and in what notifyGone receives; data must be non-null because put
        // is called on it.
        reloadParams = data;
        renderer.setAllowLoadPackage(true);
        reloadParams.put("reloadType", shouldReloadImmediately() ? "immediate" : "onNextShow");

        notifyGone(data);
        ReporterLogger.log(TAG, "ReloadProcessor#reload", reloadParams);
        // When the page is hidden or the runtime is destroyed, reloadParams stays set and the
        // reload waits for a later reloadIfStateSet call.
        if (shouldReloadImmediately() && !runtime.destroyed) {
            reloadIfStateSet();
        }

        // Runs whether or not the reload happened above, while reloadParams still holds the data
        // tagged with reloadType.
        reportHandled();
    }

    @Override
    public HashMap<String, Object> reloadIfStateSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3439214)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3439214);
        }

        long startTime = System.currentTimeMillis();
        ReporterLogger.log(TAG, "ReloadProcessor#reloadIfStateSet", reloadParams, this);
        // The copy is taken before any rebuild, so reportReload and the caller get a snapshot; it
        // stays null when nothing is pending, and the method then returns null without acting.
        HashMap<String, Object> reloadData = null;
        if (reloadParams != null) {
            reloadData = new HashMap<>();
            reloadData.putAll(reloadParams);
        }

        if (hasPendingReload()) {
            ReporterLogger.log(TAG, "ReloadProcessor#reloadIfStateSet, do release logical start.", reloadParams, this);

            // Render state is saved before releaseEngine, because releaseEngine detaches the
            // renderer from the page.
            page.saveRenderState(renderer.getRenderState());
            page.onReloadStart();
            releaseEngine();

            if (!MSCHornRollbackConfig.readConfig().rollbackReloadReportFix) {
                Activity activity = renderer.getHost() == null ? null : renderer.getHost().getActivity();
                ContainerHostCallbacks.get(runtime).reportRoute(activity, "reload", page.getViewId(), page.getUrl(), "", page.getRouteExtra());
            }
            page.getParentPage().setRouteTime(startTime);
            page.getParentPage().onReload();
            // The parent page is told about the reload before a new app page is created for the
            // same content URL with its original open params.
            page.setupAppPage(page.getParentPage().createAppPage(page.getContentUrl(), false, page.getParentPage().getOpenParams(page.getUrl()), false));

            reportReload(reloadData);

            page.resetView();
            // The URL is captured before it is cleared, and the parent's loaded flag is reset, so
            // loadPage gets the old URL, the same renderer and the start time recorded above.
            String contentUrl = page.getContentUrl();
            page.setContentUrl(null);
            page.getParentPage().setHasLoaded(false);
            page.getParentPage().loadPage(page.getRenderer(), contentUrl, startTime);
            ReporterLogger.log(TAG, "ReloadProcessor#reloadIfStateSet, do release logical end.", reloadParams, this);
        }
        // reloadParams is not cleared here, so hasPendingReload stays true until clearReloadState
        // is called.
        return reloadData;
    }

    public final void releaseEngine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15431155)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15431155);
            return;
        }
        // The renderer is detached from the page first, then passed to RendererManager and the
        // manager is destroyed.
        page.detachRenderer();
        runtime.getModule(RendererManager.class).attachRenderer(renderer);
        runtime.getModule(RendererManager.class).destroy();
    }

    public boolean hasPendingReload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5699966)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5699966);
        }
        return reloadParams != null;
    }

    /**
     * This is the only place that ends the pending state.
     */
    public void clearReloadState() {
        reloadParams = null;
    }

    public boolean shouldReloadImmediately() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11454119)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11454119);
        }
        return page.isShowing();
    }

    /**
     * Called by reload with the same map that was stored in reloadParams.
     */
    public abstract void notifyGone(Map<String, Object> data);

    public abstract void reportHandled();

    /**
     * Receives the snapshot that reloadIfStateSet builds, which is non-null whenever this is
     * called.
     */
    public abstract void reportReload(HashMap<String, Object> map);
}
