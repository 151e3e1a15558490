/*
 * Receives first-screen interval data from the idle-task scheduler and, when the interval belongs
 * to this page, attaches MSC tags to the sink and forwards the data to the page reporter.
 * timedAttachData first filters out null input, missing references and mismatched traces, then
 * stores the data. It then runs reportJsInfo and reportPageInfo in that order. register and
 * unregister add and remove this object as a ContainerHostCallbacks, but only while the
 * dimension-report config flag is on.
 */
package com.meituan.msc.modules.page.render;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.weaver.interfaces.IdleTaskScheduler;
import com.meituan.android.common.weaver.interfaces.profiling.AttachDataSink;
import com.meituan.android.common.weaver.interfaces.profiling.ContainerHostCallbacks;
import com.meituan.android.common.weaver.interfaces.profiling.IntervalData;
import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.common.utils.FfpUtils;
import com.meituan.msc.modules.api.report.FfpReportModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.MSCJSMemoryReportHelper;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.modules.service.JsRunningInfoCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedAttachDataCallback implements ContainerHostCallbacks {
    public static final String TAG = "MSCTimedAttachDataCallback";

    /**
     * Held weakly so a pending callback does not keep the reporter, engine or renderer alive; each
     * use reads the reference again and skips work when it has been cleared.
     */
    public WeakReference<AppPageReporter> pageRef;
    public String pageId;
    public WeakReference<AppEngine> engineRef;
    public WeakReference<BaseRenderer> rendererRef;

    public TimedAttachDataCallback(AppPageReporter pageRef, String pageId, AppEngine engineRef, BaseRenderer rendererRef) {
        this.pageRef = new WeakReference<>(pageRef);
        this.pageId = pageId;
        this.engineRef = new WeakReference<>(engineRef);
        this.rendererRef = new WeakReference<>(rendererRef);
    }

    @Override
    public void timedAttachData(IntervalData intervalData, AttachDataSink sink) {
        if (intervalData == null) {
            return;
        }

        if (sink == null) {
            return;
        }

        AppPageReporter pageReporter = pageRef.get();
        if (pageReporter == null) {
            return;
        }

        String callbackTraceId = FfpUtils.getTraceId(intervalData);
        String curPageTraceId = pageReporter.getPageTraceId();
        // Stays false unless the multi-callback check is enabled and both trace ids are non-empty;
        // it then records whether the two ids are equal.
        boolean useState1 = false;
        if (MSCHornRollbackConfig.isMultiCallbackCheckEnabled()
                && !TextUtils.isEmpty(callbackTraceId)
                && !TextUtils.isEmpty(curPageTraceId)) {
            // callback的traceId与当前页面不一致但属于同一页面时，告知ffp存在多个回调响应
            if (!callbackTraceId.equals(curPageTraceId) && FfpUtils.isSamePage(intervalData.getPageId(), pageId)) {
                HashMap<String, Object> tags = new HashMap<>();
                tags.put("mscMultiCallbackRespond", Boolean.TRUE);
                sink.addTags(tags);
            }
            useState1 = callbackTraceId.equals(curPageTraceId);
        }
        ReporterLogger.log(TAG, "timedAttachData, callbackTraceId",
                callbackTraceId, "curPageTraceId", curPageTraceId);
        // Data is stored and reported only when FfpUtils.isTraceMatched accepts the trace ids and
        // page ids. The multi-callback tag above may already be on the sink even when this check
        // returns early.
        if (!FfpUtils.isTraceMatched(callbackTraceId, curPageTraceId, intervalData.getPageId(), pageId)) {
            return;
        }

        // Stored on the reporter before the JS and page reporting that follows.
        pageReporter.setFfpData(intervalData);

        // Minus one stands for no known JS start time and is passed to getJsPerfInfo as is when
        // the perf switch is on but the renderer has been collected.
        long jsStartTime = -1L;
        if (MSCHornRollbackConfig.isJsPerfInfoEnabled()) {
            BaseRenderer renderer = rendererRef.get();
            if (renderer != null) {
                jsStartTime = renderer.getJsStartTime(intervalData.getStartTime(), intervalData.getEndTime());
            }
        }
        reportJsInfo(intervalData, jsStartTime, sink);

        reportPageInfo(intervalData, sink, useState1);
    }

    public void register() {
        // Reads the flag at each call, so register and unregister each act only while it is on at
        // that moment.
        if (!((MSCHornRollbackConfig.Config) MSCHornRollbackConfig.get().getConfig()).enableMSCDimensionReportToFFP) {
            return;
        }
        IdleTaskScheduler.getInstance().register(this, ContainerHostCallbacks.class);
    }

    public void unregister() {
        if (!((MSCHornRollbackConfig.Config) MSCHornRollbackConfig.get().getConfig()).enableMSCDimensionReportToFFP) {
            return;
        }
        IdleTaskScheduler.getInstance().unregister(this, ContainerHostCallbacks.class);
    }

    /**
     * Adds up to two tags asynchronously: JS runtime info when the memory-report sample is hit and
     * the reporter is enabled, and JS perf info when the perf switch is on. The two checks are
     * independent, and nothing happens if the engine has been collected.
     */
    public final void reportJsInfo(@NonNull IntervalData intervalData, long startTime, AttachDataSink sink) {
        AppEngine pageEngine = engineRef.get();
        if (pageEngine == null) {
            return;
        }
        if (MSCJSMemoryReportHelper.isHitSample() && pageEngine.getJSMemoryReporter().enabled) {
            final BaseRenderer renderer = rendererRef.get();
            // Read now rather than inside the callback, because the renderer may be collected
            // before the result arrives; the value is null in that case.
            final String currentPageType = renderer != null ? renderer.getType().toString() : null;
            pageEngine.getJsRunningInfo(new JsRunningInfoCallback() {
                @Override
                public void onResult(@Nullable RuntimeInfoResult runtimeInfo) {
                    if (runtimeInfo == null) {
                        ReporterLogger.warn(TAG, "getJsRunningInfo: null");
                        return;
                    }
                    ReporterLogger.log(TAG, "getJsRunningInfo: " + runtimeInfo);

                    JSONObject json = new JSONObject();
                    // A JSONException is ignored, so the tag still carries whichever keys were put
                    // before the failure.
                    try {
                        json.put("type", runtimeInfo.type);
                        json.put("heapSize", runtimeInfo.heapSize);
                        json.put("tid", runtimeInfo.tid);
                    } catch (JSONException e) {
                    }
                    HashMap<String, Object> tags = new HashMap<>();
                    tags.put("mscJsRunningInfo", json.toString());
                    sink.addTags(tags);

                    // Read again because the engine may have been collected by the time this async
                    // result arrives.
                    AppEngine appEngine = engineRef.get();
                    if (appEngine != null) {
                        appEngine.getJSMemoryReporter().reportJsRunningInfo(appEngine, runtimeInfo, currentPageType, pageId);
                    }
                }
            });
        } else {
            ReporterLogger.log(TAG, "reportJSEInfoToFFP: not hit sample!");
        }

        if (MSCHornRollbackConfig.isJsPerfInfoEnabled()) {
            // The pair's first value becomes ffpSpendTime and its second ffpMajorPathSpendTime in
            // the JSON tag string.
            pageEngine.getJsPerfInfo(intervalData, startTime, new ValueConsumer<Pair<String, String>>() {
                @Override
                public void accept(Pair<String, String> jsPerfInfo) {
                    if (jsPerfInfo == null) {
                        ReporterLogger.warn(TAG, "getJsPerfInfo: null");
                        return;
                    }
                    JSONObject json = new JSONObject();
                    try {
                        json.put("ffpSpendTime", jsPerfInfo.first);
                        json.put("ffpMajorPathSpendTime", jsPerfInfo.second);
                    } catch (JSONException e) {
                    }
                    HashMap<String, Object> tags = new HashMap<>();
                    tags.put("mscJsPerfInfo", json.toString());
                    sink.addTags(tags);
                }
            });
        }
    }

    /**
     * Sends the dimension report only while the engine is alive, its FfpReportModule exists and
     * the page reporter has FFP reporting enabled. Whatever the engine state, the interval is then
     * passed to the page reporter whenever that reporter is still reachable.
     */
    public final void reportPageInfo(IntervalData intervalData, AttachDataSink sink, boolean useState1) {
        AppEngine appEngine = engineRef.get();
        AppPageReporter pageReporter = pageRef.get();

        if (appEngine != null
                && !appEngine.isDestroyed()) {
            BaseRenderer renderer = rendererRef.get();
            if (renderer != null) {
                // Cleared whenever the engine is alive and the renderer is reachable, even if the
                // report below is skipped.
                renderer.ffpInfo.tag = "";
            }
            FfpReportModule serviceReporter = appEngine.getModule(FfpReportModule.class);
            if (serviceReporter != null && pageReporter != null && pageReporter.isFfpReportEnabled()) {
                long startTime = intervalData.getStartTime();
                long endTime = intervalData.getEndTime();
                String loadJsSize = null;
                // Set only for a WEBVIEW renderer whose load size is not minus one. For example, a
                // size of 2048 is sent as "2048", while other renderer types send null.
                if (renderer != null && renderer.getLoadJsSize() != -1 && renderer.getType() == RendererType.WEBVIEW) {
                    loadJsSize = String.valueOf(renderer.getLoadJsSize());
                }
                String execJsBundleSize;
                boolean isH5AsyncJs;
                boolean isH5JsError;
                if (renderer != null) {
                    execJsBundleSize = renderer.getExecJsBundleSize(startTime, endTime);
                    isH5AsyncJs = renderer.ffpInfo.h5AsyncJs;
                    isH5JsError = renderer.ffpInfo.h5JsError;
                    // The hash code is recorded before isRendererReused is queried, so a reused
                    // renderer never reports an H5 JS error.
                    appEngine.recordRendererHashCode(renderer.hashCode());
                    if (appEngine.isRendererReused()) {
                        isH5JsError = false;
                    }
                } else {
                    // With no renderer, an empty bundle size and two false flags are sent, so the
                    // report still goes out.
                    execJsBundleSize = "";
                    isH5AsyncJs = false;
                    isH5JsError = false;
                }
                serviceReporter.reportFfpDimension(pageId,
                        startTime,
                        endTime,
                        loadJsSize,
                        execJsBundleSize,
                        isH5AsyncJs,
                        isH5JsError);
            }
        }

        // Runs even when the engine is gone or destroyed, passing along the useState1 result
        // computed in timedAttachData.
        if (pageReporter != null) {
            pageReporter.onTimedAttachData(intervalData, sink, useState1);
        }
    }
}
