/*
 * Defines how one API call is traced by traceId across the front-end, container, MSI and SDK
 * stages. Each stage name is a constant key, and its timestamp goes into a TraceData.
 * ALL_TRACE_KEYS fixes the order in which reporting walks the stages, from the last callback back
 * to the first front-end start. Lifecycle hooks record stages, removeTrace hands back a single
 * trace, and flush reports whatever is still pending.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.CallbackInfo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API链路追踪接口，定义链路追踪上报行为
 */
public interface ApiTraceReporter {

    String KEY_MSI_INVOKE_FE_START = "msi_invoke_msi_fe_start";

    String KEY_CONTAINER_INVOKE_FE_START = "msi_invoke_container_fe_start";

    String KEY_CONTAINER_INVOKE_FE_END = "msi_invoke_container_fe_end";

    String KEY_CONTAINER_INVOKE_NATIVE_START = "msi_invoke_container_native_start";

    String KEY_MSI_INVOKE_NATIVE_START = "msi_invoke_msi_native_start";

    /**
     * onInvoke records whatever stage string it is given, so these SDK keys only get values when
     * callers pass them as the stage.
     */
    String KEY_SDK_INVOKE_START = "msi_invoke_sdk_start";
    String KEY_SDK_INVOKE_END = "msi_invoke_sdk_end";

    String KEY_MSI_INVOKE_NATIVE_END = "msi_invoke_msi_native_end";

    String KEY_CONTAINER_INVOKE_NATIVE_END = "msi_invoke_container_native_end";

    String KEY_CALLBACK_CONTAINER_FE_START = "msi_callback_container_fe_start";
    String KEY_CALLBACK_MSI_FE_START = "msi_callback_msi_fe_start";
    String KEY_CALLBACK_MSI_FE_END = "msi_callback_msi_fe_end";

    /**
     * 上报时按此顺序处理的全部阶段
     */
    List<String> ALL_TRACE_KEYS = Arrays.asList(
            KEY_CALLBACK_MSI_FE_END,
            KEY_CALLBACK_MSI_FE_START,
            KEY_CALLBACK_CONTAINER_FE_START,
            KEY_CONTAINER_INVOKE_NATIVE_END,
            KEY_MSI_INVOKE_NATIVE_END,
            KEY_SDK_INVOKE_END,
            KEY_SDK_INVOKE_START,
            KEY_MSI_INVOKE_NATIVE_START,
            KEY_CONTAINER_INVOKE_NATIVE_START,
            KEY_CONTAINER_INVOKE_FE_END,
            KEY_CONTAINER_INVOKE_FE_START,
            KEY_MSI_INVOKE_FE_START
    );

    /**
     * 单次调用数据追踪
     */
    class TraceData {
        public String traceId;
        public String apiName;
        public String env;
        /**
         * In the base reporter this stays 0 unless the request's trace object carries a $sr value.
         */
        public float sampleRate;
        public Boolean isSyncApi;
        public String scope;
        /**
         * These two default to empty strings, but onInvoke overwrites them with the request's
         * values, which are not checked for null.
         */
        public String bundleName = "";
        public String containerStage = "";
        /**
         * Maps a stage key to its timestamp, stored as a long.
         */
        public JSONObject traceTimestamps = new JSONObject();
    }

    void fillReportParams(CallbackInfo callback, JSONObject callAPISource, JSONObject extraKVs);

    /**
     * 构建上报数据
     *
     * @param callback 回调信息
     * @return 上报字符串
     */
    String buildReport(CallbackInfo callback, JSONObject callAPISource, JSONObject extraKVs) throws JSONException;

    /**
     * 上报并清空所有未完成的链路数据
     */
    void flush();

    /**
     * 资源释放
     */
    void release();

    /**
     * API调用生命周期-调用开始
     *
     * @param request 调用请求
     * @param stage   调用阶段
     */
    void onInvoke(ApiRequest request, String stage);

    /**
     * Turns a trace's stage timestamps into the subset that is reported; an empty result means the
     * trace has nothing to report.
     */
    JSONObject calculateReportData(JSONObject original);

    /**
     * API调用生命周期-容器层回调
     *
     * @param containerTraceId 回调请求ID
     */
    void onContainerInvoke(String containerTraceId);

    /**
     * API调用生命周期-本地回调
     *
     * @param containerTraceId 回调请求ID
     * @param traceId          调用ID
     */
    void onNativeCallback(String containerTraceId, String traceId);

    /**
     * 移除调用追踪
     *
     * @param traceId 调用ID
     */
    TraceData removeTrace(String traceId);
}
