/*
 * Receives FFP view-info snapshots from the weaver ListenerRegistry and turns the one belonging to
 * this page into reports. onViewInfo matches a snapshot by trace id and by page URL, first exactly
 * and then by path without query, and hands it to reportFfp. reportFfp forwards the entry to the
 * page reporter. When the snapshot has extras, it builds a dimension map and sends FFP metrics
 * through ReportModule for an engine that is not recycled. It then reports first full paint and
 * per-stage data, and finally flushes the current page's render hub. The built map stays in
 * ffpReportData for getReportData. The page reporter, engine and renderer are held weakly, and
 * each may be null when a snapshot arrives.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.android.common.weaver.interfaces.ListenerRegistry;
import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo;
import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo.FFPViewInfoEntry;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.ThreadPriorityUtils;
import com.meituan.msc.common.utils.TraceIdUtils;
import com.meituan.msc.modules.api.report.ReportModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineInfoReporter;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.PageReporter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FFPReportListener implements FFPViewInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MSCFFPReportListener";
    public static final String CSS_PRE_PARSE_STAGE_KEY = "cssPreParseStage";
    public static final String CSS_PARSE_SOURCE_KEY = "cssParseSource";
    public static final String CPP_RENDER_KEY = "cppRender";
    public WeakReference<AppPageReporter> pageRef;
    public String pageUrl;
    public WeakReference<AppEngine> engineRef;
    public WeakReference<BaseRenderer> rendererRef;
    /**
     * Null until reportFfp handles a snapshot with non-empty extras; each later such snapshot
     * replaces it.
     */
    public Map<String, Object> ffpReportData;

    public FFPReportListener(AppPageReporter pageReporter, String pageUrl, AppEngine engine, BaseRenderer renderer) {
        Object[] objArr = {pageReporter, pageUrl, engine, renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4940744)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4940744);
            return;
        }
        this.pageRef = new WeakReference<>(pageReporter);
        this.pageUrl = pageUrl;
        this.engineRef = new WeakReference<>(engine);
        this.rendererRef = new WeakReference<>(renderer);
    }

    @Override
    public final void onViewInfo(@NonNull FFPViewInfoEntry viewInfo) {
        Object[] objArr = {viewInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13609664)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13609664);
            return;
        }
        AppPageReporter pageReporter = pageRef.get();
        if (pageReporter == null) {
            return;
        }
        // The snapshot's trace id is compared with the page path, which is used as this page's
        // trace id.
        String callbackTraceId = TraceIdUtils.getTraceIdFromSnapshot(viewInfo);
        String curPageTraceId = pageReporter.getPagePath();
        ReporterLogger.info(TAG, "onFFPReport, callbackTraceId", callbackTraceId,
                "curPageTraceId", curPageTraceId);
        // match on the full url first, then on the path without query
        if (TraceIdUtils.isCompatibleValue(callbackTraceId, curPageTraceId) &&
                TextUtils.equals(viewInfo.getPageUrl(), pageUrl)) {
            // An exact URL match. Snapshots that fail both branches are ignored.
            reportFfp(viewInfo);
        } else if (TraceIdUtils.isCompatibleValue(callbackTraceId, curPageTraceId) &&
                TextUtils.equals(PathUtils.getPurePath(viewInfo.getPageUrl()), PathUtils.getPurePath(pageUrl))) {
            // Example: once the query is removed, pages/a?x=1 and pages/a?y=2 both reduce to
            // pages/a and match here.
            reportFfp(viewInfo);
        }
    }

    public final void reportFfp(@NonNull FFPViewInfoEntry viewInfo) {
        Object[] objArr = {viewInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2207378)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2207378);
            return;
        }
        ReporterLogger.warn(TAG, "onMSCPageFFPReport");
        AppPageReporter pageReporter = pageRef.get();
        if (pageReporter != null) {
            // The page reporter gets every matched snapshot, even one whose extras are empty so
            // that nothing else is reported.
            pageReporter.onFfpReport(viewInfo);
        }
        Map<String, Object> extras = viewInfo.getExtras();
        // With no extras, none of the reports below are sent and ffpReportData keeps its previous
        // value.
        if (extras == null || extras.isEmpty()) {
            return;
        } else {
            BaseRenderer renderer = rendererRef.get();
            if (renderer != null) {
                renderer.updateFfpEntry(viewInfo);
            }
            Map<String, Object> data = new HashMap<>();
            // Each fixed key is copied even when extras lacks it, and then maps to null in the
            // HashMap.
            data.put("mscAppId", extras.get("mscAppId"));
            data.put("mscAppVersion", extras.get("mscAppVersion"));
            data.put("basePkgVersion", extras.get("basePkgVersion"));
            data.put("publishId", extras.get("publishId"));
            data.put("pagePath", extras.get("pagePath"));
            data.put("runtimeSource", extras.get("runtimeSource"));
            data.put("isFirstPage", extras.get("isFirstPage"));
            data.put("isFirstPageV2", extras.get("isFirstPageV2"));
            data.put("isPreCreate", extras.get("isPreCreate"));
            data.put("renderType", extras.get("renderType"));

            data.put("native_dom_enabled", extras.get("native_dom_enabled"));
            data.put("blink_custom_list_enabled", extras.get("blink_custom_list_enabled"));

            // Every extra whose key starts with sg_ is also copied under the same key.
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                if (entry.getKey().startsWith("sg_")) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }

            // Stored before the later puts, so ffpReportData is the same map that later gains
            // pageRecreateType, pageDuration and the CSS and thread keys.
            this.ffpReportData = data;
            AppEngine engine = engineRef.get();

            // Read from the weak reference again, since it may have cleared after the first read.
            AppPageReporter pageReporter2 = pageRef.get();

            // Metrics go out here only for an engine that is not recycled;
            // AttachDataCallback.collectMark covers recycled engines.
            if (engine != null && !engine.isRecycled()) {
                String webviewId = null;
                BaseRenderer renderer2 = rendererRef.get();
                if (renderer2 != null) {
                    renderer2.ffpState.traceTag = "";
                    // A webview id is sent only for a WEBVIEW renderer whose id is not -1;
                    // otherwise it stays null.
                    if (renderer2.getWebViewId() != -1 && renderer2.getType() == RendererType.WEBVIEW) {
                        webviewId = String.valueOf(renderer2.getWebViewId());
                    }
                }

                String ffpStage = "";
                boolean inspectEnabled = false;
                boolean placeholderEnabled = false;
                if (renderer2 != null) {
                    ffpStage = renderer2.getFfpStage(viewInfo.getStartTime(), viewInfo.getEndTime());
                    inspectEnabled = renderer2.ffpState.inspectEnabled;
                    placeholderEnabled = renderer2.ffpState.placeholderEnabled;

                    engine.setRendererId(renderer2.hashCode());
                    // placeholderEnabled survives only if the renderer is not discarded;
                    // setRendererId must run first, as in the other FFP callbacks.
                    placeholderEnabled = !engine.isRendererDiscarded() && placeholderEnabled;
                }

                ReportModule reportModule = engine.getModule(ReportModule.class);
                // Sending also needs a ReportModule, a live page reporter and a true
                // shouldSendFfpEnd.
                if (reportModule != null && pageReporter2 != null && pageReporter2.shouldSendFfpEnd()) {
                    long startTime = viewInfo.getStartTime();
                    long endTime = viewInfo.getEndTime();
                    reportModule.reportFfpMetrics(pageUrl, startTime, endTime, webviewId, ffpStage, inspectEnabled, placeholderEnabled);
                }
            }

            if (pageReporter2 != null) {
                data.put("pageRecreateType", pageReporter2.getPageRecreateType());
            }

            long duration = viewInfo.getDuration();

            // fall back to the time since page launch
            if (duration <= 0) {
                AppPageReporter page = pageRef.get();
                long launchTime = page != null ? page.getLaunchTime() : 0;
                // Example: with duration 0, a launch time of 10000 ms and a current time of 12500
                // ms, the duration is 2500. With no page, or a launch time of 0, it is -1.
                if (launchTime > 0) {
                    duration = System.currentTimeMillis() - launchTime;
                } else {
                    duration = -1;
                }
            }

            data.put("pageDuration", duration);

            String purePath;
            data.put("widget", extras.get("widget"));
            data.put("fType", extras.get("fType"));
            // The extras value under key $sr is reported as ffpRate.
            data.put("ffpRate", extras.get("$sr"));
            data.put("purePath", extras.get("purePath"));
            // -1 when the renderer reference read at the start of this branch has cleared.
            int cssParserSource = renderer == null ? -1 : renderer.getCssParseSource();
            data.put(CSS_PARSE_SOURCE_KEY, cssParserSource);
            Object purePathObj = extras.get("purePath");
            // The CSS pre-parse stage is added only when purePath is a String, the engine is alive
            // and it has a pre-parse manager.
            if (purePathObj instanceof String && engine != null) {
                purePath = (String) purePathObj;
                ICssPreParseManager cssPreParseManager = engine.getCssPreParseManager();
                if (cssPreParseManager != null) {
                    int stage = cssPreParseManager.getStage(purePath);
                    data.put(CSS_PRE_PARSE_STAGE_KEY, stage);
                    ReporterLogger.info(TAG, "FFP#css --> cssParserSource=", cssParserSource,
                            ", cssParseStage=", stage, ", purePath=", purePath);
                }
            }
            // Thread priority info is added unless isRollbackDynamicJsThreadPriority is set, and
            // only for a renderer with dynamic JS enabled and an engine that has a
            // ThreadPriorityUtils.
            if (!MSCHornRollbackConfig.readConfig().isRollbackDynamicJsThreadPriority) {
                if (engine != null && renderer != null && renderer.isDynamicJsEnabled()) {
                    ThreadPriorityUtils threadPriority = engine.getThreadPriority();
                    if (threadPriority != null) {
                        String priorityInfo = threadPriority.getInfo();
                        data.put(CPP_RENDER_KEY, priorityInfo);
                        ReporterLogger.info(threadPriority.getLogTag(), "FFP#js --> priorityInfo=", priorityInfo);
                    }
                }
            }
            // Sent once every key is in place; ffpReportData refers to this same map.
            PageReporter.create().reportFirstFullPaint(data);
            if (pageReporter != null) {
                // The stage report gets a copy of all extras, not only the selected keys, plus
                // read statistics, any details and the recreate type.
                Map<String, Object> extendInfo = new HashMap<>(viewInfo.getExtras());
                EngineInfoReporter.putReadStatistics(engine, extendInfo);
                if (viewInfo.getDetails() != null) {
                    extendInfo.put("ffpDetails", viewInfo.getDetails());
                }
                extendInfo.put("pageRecreateType", pageReporter2.getPageRecreateType());
                pageReporter.reportFfpStages(viewInfo.getStartTime(), viewInfo.getEndTime(), extendInfo);
            }

            // Runs after every snapshot with non-empty extras, whether or not metrics were sent.
            flushRenderer(engine);
        }

    }

    @VisibleForTesting
    public void flushRenderer(@Nullable AppEngine engine) {
        Object[] objArr = {engine};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5947878)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5947878);
            return;
        }
        if (engine == null) return;

        Page currentPage = engine.getCurrentPage();

        if (currentPage == null) return;

        BaseRenderer renderer = currentPage.getRenderer();
        if (renderer == null) return;

        renderer.getRenderHub().flush();
    }

    /**
     * Null until reportFfp has processed a snapshot with extras.
     */
    public Map<String, Object> getReportData() {
        return this.ffpReportData;
    }


    /**
     * Registers unconditionally, with no config check.
     */
    public void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4498704)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4498704);
        } else {
            ListenerRegistry.getInstance().register(this, FFPViewInfo.class);
        }
    }

    public void unregister() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5333412)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5333412);
        } else {
            ListenerRegistry.getInstance().unregister(this, FFPViewInfo.class);
        }
    }
}
