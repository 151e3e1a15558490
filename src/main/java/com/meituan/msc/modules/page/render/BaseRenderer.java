package com.meituan.msc.modules.page.render;

import android.content.Context;
import android.view.View;

import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;
import com.meituan.android.common.weaver.interfaces.profiling.FFPViewInfo;
import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.modules.container.Container;
import com.meituan.msc.modules.container.Page;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.msc.util.perf.analyze.PerfTimeline;
import com.meituan.msc.util.perf.analyze.RecordFilter;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the renderers that draw an app's pages; the renderer manager creates, attaches and
 * hands them out.
 */
public abstract class BaseRenderer {

    /**
     * Whether the renderer's page metrics are on and whether this renderer is sampled.
     */
    public static class CMetricsConfig {
        public boolean enabled;
        public boolean sampled;
    }

    public final CMetricsConfig cMetricsConfig = new CMetricsConfig();
    /**
     * The times of the renderer's named steps.
     */
    public final Map<String, Long> timestamps = new ConcurrentHashMap<>();

    public void recordTimestamp(String name, long timestamp) {
        timestamps.put(name, timestamp);
    }

    /**
     * What the renderer knows of its page: whether it shows and the page's reporter.
     */
    public static class RenderState {
        public boolean visible;
        public AppPageReporter pageReporter;
    }

    public AppEngine engine;
    public RenderState renderState;
    public Page page;

    public RenderState createRenderInfo() {
        return new RenderState();
    }

    /**
     * Binds the renderer to the engine of its app; its render state starts here.
     */
    public void attach(Context context, AppEngine appEngine) {
        engine = appEngine;
        renderState = createRenderInfo();
    }

    /**
     * Takes the page whose intent the renderer reads its query from.
     */
    public BaseRenderer applyQueryParams(Page page) {
        this.page = page;
        return this;
    }

    public Page getPage() {
        return page;
    }

    /**
     * The engine the renderer is attached to, as a module's runtime is its engine; null before.
     */
    public AppEngine getRuntime() {
        return engine;
    }

    public void onAppRouteChanged(Container container) {
    }

    public void onCreate() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDetach() {
    }

    public void onDestroy() {
    }

    public void onFirstPaint(HashMap<String, Object> reportParam) {
    }

    public void reportTiming(String name, long timestamp) {
        recordTimestamp(name, timestamp);
    }

    public void reportFfpPerf(FFPViewInfo.FFPViewInfoEntry viewInfo) {
    }

    /**
     * The renderer's step times, which the page's first-frame report carries.
     */
    public Map<String, Object> getPerformanceData(FFPCollectRequest request) {
        return new HashMap<String, Object>(timestamps);
    }

    /*
     * The hooks below are what a renderer may add to its page's reports and events; the base
     * renderer has no trace, list or string ids of its own.
     */

    public boolean isDelayedRender() {
        return false;
    }

    public void fillRenderReport(ReportEvent reportEvent) {
    }

    public void reportViewCounts(ReportEvent reportEvent) {
    }

    public void reportListPerformance(ReportEvent reportEvent, PerfTimeline perfTimeline, long createListTime, RecordFilter rListFilter) {
    }

    /**
     * The duration of the render trace between two times, -1 when there is none.
     */
    public long getTraceLong(long startTime, long endTime) {
        return -1L;
    }

    public String getTraceString(long startTime, long endTime) {
        return "";
    }

    public JSONObject getTraceJson(long startTime, long endTime) {
        return new JSONObject();
    }

    public void onBroadcastEvent(EventType type, String data, BroadcastEvent event) {
    }

    public void onPageClose() {
    }

    public boolean isPageBlinkEnabled() {
        return false;
    }

    public boolean checkViewVisible(boolean strict, View view, boolean ignoreAlpha, boolean checkParents) {
        return view != null && view.isShown();
    }

    public View findViewByStringId(String id) {
        return null;
    }

    /**
     * The page's root view is ready; nothing to do here.
     */
    public void onRootViewReady() {
    }

    /**
     * A view of the page by its view id; the base renderer keeps no view tree, so none.
     */
    public View findViewById(int id) {
        return null;
    }

    /**
     * The renderer's id: its hash code, as the page reporters record a renderer.
     */
    public int getRendererId() {
        return hashCode();
    }

    /**
     * The page's reporter, with the tags the renderer added to it; the engine's before the page has one.
     */
    public MSCReporter getReporter() {
        return renderState != null && renderState.pageReporter != null ? renderState.pageReporter : engine.getReporter();
    }
}
