/*
 * Supplies page-level dimensions to the FFP metrics pipeline as an FFPMetricsProvider. The
 * constructor holds the page reporter, engine and renderer through weak references, so the
 * provider does not keep them alive. register adds the provider to the global ListenerRegistry and
 * unregister removes it, both only when the rollback config enables dimension reporting. When a
 * collect request arrives, collectMark checks that the request belongs to this page and copies
 * engine statistics and extras into the returned map. For a recycled engine it also reports FFP
 * metrics through ReportModule, then tells the page reporter that FFP ended; the other collect
 * methods contribute nothing.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ListenerRegistry;
import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;
import com.meituan.android.common.weaver.interfaces.profiling.FFPMetricsProvider;
import com.meituan.msc.common.utils.TraceIdUtils;
import com.meituan.msc.modules.api.report.ReportModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineInfoReporter;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AttachDataCallback implements FFPMetricsProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MSCAttachDataCallback";
    /**
     * Weak, so a provider still held by the registry after the page is gone does not pin the
     * reporter; once it is cleared, collectMark skips every onFfpEnd call and the metrics report.
     */
    public WeakReference<AppPageReporter> pageRef;
    /**
     * Passed with the request's own page path to the matching check in collectMark, and reported
     * as the page URL of the FFP metrics.
     */
    public String pageUrl;
    public WeakReference<AppEngine> engineRef;
    public WeakReference<BaseRenderer> rendererRef;

    public AttachDataCallback(AppPageReporter pageReporter, String pageUrl, AppEngine engine, BaseRenderer renderer) {
        Object[] objArr = {pageReporter, pageUrl, engine, renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method id, the call is handed to it and the
        // body below is skipped; every method here starts with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2050953)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2050953);
            return;
        }
        this.pageRef = new WeakReference<>(pageReporter);
        this.pageUrl = pageUrl;
        this.engineRef = new WeakReference<>(engine);
        this.rendererRef = new WeakReference<>(renderer);
    }

    @Override
    @NonNull
    public Map<String, Object> collectMark(@NonNull FFPCollectRequest tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15121628)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15121628);
        }
        // The reporter's page path serves as the current page's trace id; it stays null when the
        // reporter has been collected.
        String callbackTraceId = TraceIdUtils.getTraceIdFromEvent(tag);
        AppPageReporter pageReporter = pageRef.get();
        String curPageTraceId = null;
        if (pageReporter != null) {
            curPageTraceId = pageReporter.getPagePath();
        }
        ReporterLogger.info(TAG, "attachTags, callbackTraceId", callbackTraceId,
                "curPageTraceId", curPageTraceId);
        // A fresh map is returned on every path, so a request that does not match, or whose engine
        // is gone, gets an empty non-null map.
        Map<String, Object> data = new HashMap<>();
        // only attach data for the request that belongs to this page
        if (TraceIdUtils.isMatchingRequest(callbackTraceId, curPageTraceId, tag.getPagePath(), pageUrl)) {
            // The engine is read back from a weak reference; once it has been collected no data
            // is attached, but onFfpEnd is still called.
            AppEngine engine = engineRef.get();
            if (engine == null) {
                if (pageReporter != null) {
                    pageReporter.onFfpEnd(tag);
                }
                return data;
            }
            // Read statistics go in first and extras are copied after them, so an extras key equal
            // to a statistics key overwrites it.
            EngineInfoReporter.putReadStatistics(engine, data);
            if (engine.extras != null) {
                data.putAll(engine.extras);
            }
            BaseRenderer renderer = rendererRef.get();
            // Only a recycled engine clears the renderer's trace tag and triggers the metrics
            // report; a live engine just contributes its data.
            if (engine.isRecycled()) {
                if (renderer != null) {
                    renderer.ffpState.traceTag = "";
                }

                ReportModule reportModule = engine.getModule(ReportModule.class);
                // The report needs the module, a live reporter and that reporter's consent; if any
                // is missing nothing is reported, though onFfpEnd below still runs when the
                // reporter exists.
                if (reportModule != null && pageReporter != null && pageReporter.shouldSendFfpEnd()) {
                    long startTime = tag.getStartTime();
                    long endTime = tag.getEndTime();
                    String webviewId = null;
                    if (renderer != null) {
                        // Only a WEBVIEW renderer with an assigned id gets one: id 12 gives "12",
                        // while -1 leaves webviewId null.
                        if (renderer.getWebViewId() != -1 && renderer.getType() == RendererType.WEBVIEW) {
                            webviewId = String.valueOf(renderer.getWebViewId());
                        }
                    }
                    // Defaults kept when the renderer has been collected: an empty stage and both
                    // flags false.
                    String ffpStage = "";
                    boolean inspectEnabled = false;
                    boolean placeholderEnabled = false;
                    if (renderer != null) {
                        ffpStage = renderer.getFfpStage(tag.getStartTime(), tag.getEndTime());
                        inspectEnabled = renderer.ffpState.inspectEnabled;
                        placeholderEnabled = renderer.ffpState.placeholderEnabled;
                        // The engine records this renderer's hash before the discarded check; a
                        // discarded renderer then forces placeholderEnabled to false, so true plus
                        // discarded gives false.
                        engine.setRendererId(renderer.hashCode());
                        placeholderEnabled = !engine.isRendererDiscarded() && placeholderEnabled;
                    }
                    reportModule.reportFfpMetrics(pageUrl, startTime, endTime, webviewId, ffpStage, inspectEnabled, placeholderEnabled);
                }
            }
            // Runs for every matching request whether or not metrics were reported, just as in the
            // early return for a collected engine.
            if (pageReporter != null) {
                pageReporter.onFfpEnd(tag);
            }
        }
        return data;
    }

    @Override
    public Map<String, Object> collectInspect(@NonNull FFPCollectRequest tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4140889)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4140889);
        }
        // Inspect data is not supplied; the immutable empty map from Collections is returned.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Object> collectPlaceholder(@NonNull FFPCollectRequest tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6422010)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6422010);
        }
        return Collections.emptyMap();
    }

    @Override
    public Map<String, Object> collectLitho(@NonNull FFPCollectRequest tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16686913)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16686913);
        }
        return Collections.emptyMap();
    }

    public void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16002257)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16002257);
        } else if (((MSCHornRollbackConfig.Config) MSCHornRollbackConfig.getInstance().getConfig()).enableMSCDimensionReportToFFP) {
            ListenerRegistry.getInstance().register(this, FFPMetricsProvider.class);
        }
    }

    public void unregister() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7974705)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7974705);
        } else if (((MSCHornRollbackConfig.Config) MSCHornRollbackConfig.getInstance().getConfig()).enableMSCDimensionReportToFFP) {
            ListenerRegistry.getInstance().unregister(this, FFPMetricsProvider.class);
        }
    }
}
