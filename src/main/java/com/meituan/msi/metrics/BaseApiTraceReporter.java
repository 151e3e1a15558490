/*
 * Tracks API calls in flight by traceId and reports their stage timings. onInvoke creates a
 * TraceData when the MSI native-start stage arrives and stamps each stage. onNativeCallback stamps
 * the native end and links a container callback id to the trace. onContainerInvoke uses up that
 * link to stamp the container native end. flush sends every pending trace in one BabelReporter
 * batch under tag msi.api.execute, then empties both concurrent maps shared by these callbacks.
 */
package com.meituan.msi.metrics;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.log.MsiLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 调用链路上报基类 用于处理上报逻辑 用于维护生命周期
 */
public abstract class BaseApiTraceReporter extends IPageLifecycleCallback implements ApiTraceReporter {

    /**
     * Traces keyed by traceId, kept from their creation in onInvoke until removeTrace or flush
     * takes them out.
     */
    public Map<String, TraceData> pendingTraces = new ConcurrentHashMap<>();
    /**
     * Maps a container callback id to a traceId. onNativeCallback writes it and onContainerInvoke
     * removes it, so each link stamps the container end at most once.
     */
    public Map<String, String> containerTraceIds = new ConcurrentHashMap<>();

    /**
     * 调用链路上报 存储链路信息
     *
     * @param request
     * @param stage
     */
    @Override
    public void onInvoke(ApiRequest request, String stage) {
        String traceId = request.getTraceId();
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        try {
            // 根据traceId获取TraceData
            TraceData traceData = pendingTraces.get(traceId);
            // Only the MSI native-start stage can create a trace. Any other stage for an unknown
            // traceId finds traceData null and is ignored.
            if (traceData == null && KEY_MSI_INVOKE_NATIVE_START.equals(stage)) {
                // 如果traceData为空且为调用开始阶段 则创建新的traceData
                traceData = new TraceData();
                traceData.apiName = request.getName();
                traceData.scope = request.getScope();
                traceData.env = request.getSource();
                traceData.traceId = request.getTraceId();
                traceData.bundleName = request.getReferrer();
                traceData.containerStage = request.getContainerStage();
                traceData.isSyncApi = request.isSyncApi();
                // 获取trace_obj
                JsonObject traceObj = request.getTraceObj();
                // Without a trace object, the trace keeps sampleRate 0 and gets no front-end or
                // container-start stamps.
                if (traceObj != null) {
                    // 如果trace_obj存在 获取$sr值
                    JsonElement srElement = traceObj.get("$sr");
                    if (srElement != null) {
                        // getAsFloat throws on a non-numeric $sr. The catch then logs the error,
                        // and the trace is never stored because the put comes later.
                        traceData.sampleRate = srElement.getAsFloat();
                    }
                    // 记录前端各阶段的启动时间
                    if (traceObj.has(KEY_MSI_INVOKE_FE_START)) {
                        traceData.traceTimestamps.put(KEY_MSI_INVOKE_FE_START, traceObj.get(KEY_MSI_INVOKE_FE_START).getAsLong());
                    }
                    if (traceObj.has(KEY_CONTAINER_INVOKE_FE_START)) {
                        traceData.traceTimestamps.put(KEY_CONTAINER_INVOKE_FE_START, traceObj.get(KEY_CONTAINER_INVOKE_FE_START).getAsLong());
                    }
                    // The container native start comes from the request, while the current stage
                    // below is stamped from the clock.
                    traceData.traceTimestamps.put(KEY_CONTAINER_INVOKE_NATIVE_START, request.getNativeStartTime());
                }
                pendingTraces.put(traceId, traceData);
            }
            // A repeated stage overwrites its earlier stamp, so it keeps its latest time.
            if (traceData != null && traceData.traceTimestamps != null) {
                // 记录当前阶段的时间
                traceData.traceTimestamps.put(stage, System.currentTimeMillis());
            }
        } catch (Exception e) {
            MsiLogger.error("traceMsiRequestInvoke error for traceId: " + traceId + ", error: " + e.getMessage());
        }
    }

    @Override
    public void onContainerInvoke(String containerTraceId) {
        if (TextUtils.isEmpty(containerTraceId))
            return;

        try {
            // Using remove rather than get makes a repeated container callback do nothing. A
            // callback that arrives before onNativeCallback has stored the link is ignored too.
            String traceId = containerTraceIds.remove(containerTraceId);
            if (!TextUtils.isEmpty(traceId)) {
                TraceData traceData = pendingTraces.get(traceId);
                if (traceData != null && traceData.traceTimestamps != null) {
                    traceData.traceTimestamps.put(KEY_CONTAINER_INVOKE_NATIVE_END, System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            MsiLogger.error("traceContainerInvoke error : " + e.getMessage());
        }
    }

    @Override
    public void onNativeCallback(String containerTraceId, String traceId) {
        if (TextUtils.isEmpty(containerTraceId) || TextUtils.isEmpty(traceId)) {
            return;
        }
        try {
            TraceData traceData = pendingTraces.get(traceId);
            if (traceData != null) {
                containerTraceIds.put(containerTraceId, traceId);
                traceData.traceTimestamps.put(KEY_MSI_INVOKE_NATIVE_END, System.currentTimeMillis());
            }
        } catch (Exception e) {
            MsiLogger.error("traceMsiNativeCallback error for traceId: " + traceId + ", error: " + e.getMessage());
        }
    }

    @Override
    public TraceData removeTrace(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        return pendingTraces.remove(traceId);
    }

    @Override
    public void flush() {
        if (pendingTraces.isEmpty()) return;
        List<Log> logs = new ArrayList<>();
        String traceId;
        JSONObject reportData;
        for (String key : pendingTraces.keySet()) {
            traceId = key;
            // A ConcurrentHashMap lets its key set be iterated while entries are removed. The null
            // check covers a key that another thread removed in the meantime.
            TraceData traceData = pendingTraces.remove(traceId);
            if (traceData == null) continue;
            try {
                reportData = calculateReportData(traceData.traceTimestamps);
                // A trace with no positive stage time gives an empty object and is skipped.
                if (reportData.length() > 0) {
                    Log log = new Log.Builder(null)
                            .tag("msi.api.execute")
                            .optional(buildTags(traceData))
                            .reportChannel("prism-report-knb")
                            .details(reportData.toString())
                            .build();
                    logs.add(log);
                }
            } catch (Exception e) {
                MsiLogger.error("onDestroy process traceData error for traceId: " + traceData.traceId + ", error: " + e.getMessage());
            }
        }
        if (!logs.isEmpty()) {
            try {
                BabelReporter.reportLogs(logs);
            } catch (Exception e) {
                MsiLogger.error("onDestroy report error: " + e.getMessage());
            }
        }
        // Clearing the links as well means container callbacks for flushed traces find nothing to
        // stamp.
        pendingTraces.clear();
        containerTraceIds.clear();
    }

    /**
     * 按 ALL_TRACE_KEYS 的顺序，从第一个有值的阶段开始收集时间戳，之后缺失的阶段记为 0
     *
     * @return
     */
    @Override
    public JSONObject calculateReportData(JSONObject original) {
        JSONObject reportData = new JSONObject();
        try {
            boolean isBeforeCmd = false;
            // Example: the keys run from the last callback stage back to the front-end start. With
            // only msi_invoke_sdk_start=100 and msi_invoke_msi_native_start=90 set, every later
            // stage is skipped. The result is sdk_start 100 and msi_native_start 90, then
            // container_native_start, container_fe_end, container_fe_start and msi_fe_start, each
            // as 0.
            for (String key : ApiTraceReporter.ALL_TRACE_KEYS) {
                // optLong returns -1 for an absent key, and zero or negative values are also
                // treated as missing.
                long value = original.optLong(key, -1);
                if (!isBeforeCmd && value > 0) {
                    isBeforeCmd = true;
                }
                if (isBeforeCmd) {
                    reportData.put(key, value > 0 ? value : 0);
                }
            }
        } catch (Exception e) {
            MsiLogger.error("calculateReportData error: " + e.getMessage());
        }
        return reportData;
    }

    /**
     * Builds the tags for each flushed log. The sample rate goes out under $sr, and report_source
     * is always native.
     */
    public final Map<String, Object> buildTags(TraceData traceData) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("apiName", traceData.apiName);
        tags.put("env", traceData.env);
        tags.put("$sr", traceData.sampleRate);
        tags.put("scope", traceData.scope);
        tags.put("traceId", traceData.traceId);
        tags.put("bundle_name", traceData.bundleName);
        tags.put("report_source", "native"); //上报来源
        tags.put("containerStage", traceData.containerStage); //容器阶段
        return tags;
    }
}
