/*
 * Listens for FFP log-state events from the weaver ListenerRegistry and keeps the latest one that
 * belongs to this page. onLogEvent drops an event if its start event is missing or does not match
 * the page path and URL. A matching event is stored in the volatile logState and the page reporter
 * is notified. When the renderer has inspection on, isTypeEnabled(1) is false and the renderer is
 * discarded, an FFPEnd event with CMetricsSample 0 is also dispatched on the runtime event bus.
 * The getters read logState and return defaults (-1, 0, false) until an event has been stored.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ListenerRegistry;
import com.meituan.android.common.weaver.interfaces.profiling.FFPLogEvent;
import com.meituan.android.common.weaver.interfaces.profiling.FFPLogStateListener;
import com.meituan.msc.common.utils.TraceIdUtils;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FFPLogListener implements FFPLogStateListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "MSCFFPLogListener";
    /**
     * Written by onLogEvent and read by the getters; volatile makes the newest stored event
     * visible to readers on other threads.
     */
    public volatile FFPLogEvent logState;
    public WeakReference<AppPageReporter> pageRef;
    public String pageUrl;

    public FFPLogListener(AppPageReporter pageReporter, String pageUrl, AppEngine engine, BaseRenderer renderer) {
        Object[] objArr = {pageReporter, pageUrl, engine, renderer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5019398)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5019398);
            return;
        }
        this.logState = null;
        this.pageRef = new WeakReference<>(pageReporter);
        this.pageUrl = pageUrl;
    }

    @Override
    public void onLogEvent(@NonNull FFPLogEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2402434)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2402434);
            return;
        }
        AppPageReporter pageReporter = pageRef.get();
        // A collected page reporter means the event is ignored and logState keeps its previous
        // value.
        if (pageReporter == null) {
            return;
        }
        String callbackTraceId = TraceIdUtils.getTraceIdFromInfo(event);
        String curPageTraceId = pageReporter.getPagePath();
        ReporterLogger.info(TAG, "onLogStateDetermined, callbackTraceId", callbackTraceId,
                "curPageTraceId", curPageTraceId);
        // A missing start event is rejected first, because isMatchingRequest is passed its page
        // path.
        if (event.startEvent == null
                || !TraceIdUtils.isMatchingRequest(callbackTraceId, curPageTraceId, event.startEvent.pagePath, pageUrl)) {
            return;
        }

        // A later matching event replaces an earlier one.
        logState = event;

        // The page reporter is notified only for matching events, and only after logState has been
        // updated.
        pageReporter.onFfpSampleStatus();

        if (pageReporter.getRenderer() != null && pageReporter.getRenderer().ffpState.inspectEnabled) {

            if (!event.isTypeEnabled(1)) {
                JSONObject obj = new JSONObject();
                // Set before isRendererDiscarded is queried, in the same order the other FFP
                // callbacks use.
                pageReporter.getAppRuntimeValue().setRendererId(pageReporter.getRenderer().hashCode());
                // sample missed: tell MSI to stop collecting
                if (pageReporter.getAppRuntimeValue().isRendererDiscarded()) {
                    try {
                        // A JSONException from put is swallowed, and the event is still dispatched
                        // with whatever obj holds.
                        obj.put("CMetricsSample", 0);
                    } catch (JSONException e) {
                    }
                    ReporterLogger.warn(TAG, "未命中秒开检测，取消MSI信息收集，给MSI发送FFPEnd事件, pageUrl=", pageUrl);
                    pageReporter.getAppRuntimeValue().eventBus.dispatchEvent("FFPEnd", obj);
                    pageReporter.getAppRuntimeValue().eventBus.getApiPortal().flush();
                }
            }
        }
    }

    /**
     * -1 until a matching event has been stored, otherwise that event's stateCode.
     */
    public int getStateCode() {
        if (logState == null) {
            return -1;
        }
        return logState.stateCode;
    }

    /**
     * 0 when no event or no start event has been stored.
     */
    public long getDuration() {
        return logState != null && logState.startEvent != null ? logState.startEvent.duration : 0;
    }

    /**
     * Any non-zero stateCode counts as enabled; with no stored event the result is false.
     */
    public boolean isStateEnabled() {
        if (logState == null) {
            return false;
        }
        return logState.stateCode != 0;
    }

    public boolean hasState() {
        return logState != null;
    }

    /**
     * Registers unconditionally, unlike AttachDataCallback, which checks a config flag first.
     */
    public void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1252113)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1252113);
        } else {
            ListenerRegistry.getInstance().register(this, FFPLogStateListener.class);
        }
    }

    public void unregister() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15175082)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15175082);
        } else {
            ListenerRegistry.getInstance().unregister(this, FFPLogStateListener.class);
        }
    }
}
