/*
 * Listens through WeaverRegistry for FFPViewInfo render-end events. When an event belongs to its
 * own page, it asks JsThreadPriorityManager to restore priority for its engine and renderer with
 * reason FFP_COMPLETE. Events arrive only after register is called, and unregister removes the
 * listener from the registry again. The engine and renderer are held only through weak references,
 * so this listener does not keep them alive.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.WeaverRegistry;
import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo;
import com.meituan.msc.common.utils.JsThreadPriorityManager;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class FfpRenderListener implements FFPViewInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WeakReference<AppEngine> engineRef;
    public String pageId;
    public WeakReference<BaseRenderer> rendererRef;

    public FfpRenderListener(String pageId, AppEngine appEngine, BaseRenderer baseRenderer) {
        Object[] objArr = {pageId, appEngine, baseRenderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7689203)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7689203);
            return;
        }
        this.pageId = pageId;
        this.engineRef = new WeakReference<>(appEngine);
        this.rendererRef = new WeakReference<>(baseRenderer);
    }

    @Override
    public final void onFFPRenderEnd(@NonNull FFPViewInfo.FFPViewInfoEntry entry) {
        Object[] objArr = {entry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8806830)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8806830);
        } else if (!TextUtils.equals(entry.getPageId(), this.pageId)) {
        } else {
            // Either reference can be null here once its object has been collected, and the
            // restore call below still runs with that null.
            BaseRenderer baseRenderer = this.rendererRef.get();
            AppEngine appEngine = this.engineRef.get();
            // Logs a message under the Msc_jsThreadPriorityManager tag before the restore.
            ReporterLogger.log("Msc_jsThreadPriorityManager", "onFFPRenderEnd\uff1affp\u5b8c\u6210\uff0c\u51c6\u5907\u6062\u590d\u4f18\u5148\u7ea7");
            JsThreadPriorityManager.restorePriority(appEngine, baseRenderer, this.pageId, JsThreadPriorityManager.RestoreReason.FFP_COMPLETE);
        }
    }

    /**
     * onFFPRenderEnd is only delivered through this registration. Pair it with unregister so the
     * registry stops calling this object.
     */
    public void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8535472)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8535472);
        } else {
            WeaverRegistry.getInstance().registerListener(this, FFPViewInfo.class);
        }
    }

    public void unregister() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16245916)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16245916);
        } else {
            WeaverRegistry.getInstance().unregisterListener(this, FFPViewInfo.class);
        }
    }
}
