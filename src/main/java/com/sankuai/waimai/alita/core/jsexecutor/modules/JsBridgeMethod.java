/*
 * Base class for bridge methods that report a result to the calling script: each outcome becomes
 * one JSON object with code, msg and data, handed to the callback under its call id. The success,
 * error and no-result helpers all route through callback, which adds their fixed code and message.
 * getHandler returns the shared main-looper handler for any task key.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sankuai.waimai.alita.core.utils.LogUtils;

import org.json.JSONObject;

/**
 * 桥方法的基类：结果以 {"code", "msg", "data"} 的 JSON 回调给脚本
 */
public abstract class JsBridgeMethod implements JsMethod, NativeMethod {
    /**
     * These values land in the "code" field: 0 success, -1 failure, 1 no result.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILED = -1;
    public static final int CODE_NO_RESULT = 1;

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 任务的延时操作所用的 handler
     */
    public Handler getHandler(String taskKey) {
        return MAIN_HANDLER;
    }

    public void callbackSuccess(String taskKey, JsCallback2 callback, String callId, String data) {
        callback(callback, callId, CODE_SUCCESS, "success", data);
    }

    /**
     * A JSONObject is nested as an object, while String data, such as the "{}" of the error
     * helpers, arrives as a JSON string.
     */
    public void callbackSuccess(String taskKey, JsCallback2 callback, String callId, JSONObject data) {
        callback(callback, callId, CODE_SUCCESS, "success", data);
    }

    public void callbackError(JsCallback2 callback, String callId, String errorMsg) {
        callback(callback, callId, CODE_FAILED, errorMsg, "{}");
    }

    public void callbackNoResult(JsCallback2 callback, String callId) {
        callback(callback, callId, CODE_NO_RESULT, "no result", "{}");
    }

    public void callback(JsCallback2 callback, String callId, int code, String msg, Object data) {
        // Without both a callback and a callId the result cannot be routed back to JS.
        if (callback == null || TextUtils.isEmpty(callId)) {
            LogUtils.log("NativeCallback | no callback");
            return;
        }
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("code", code);
            resultObj.put("msg", msg);
            // org.json's put drops a key given null, so "" keeps "data" present.
            resultObj.put("data", data == null ? "" : data);
            callback.onResult(callId, resultObj.toString());
        } catch (Exception e) {
            // Errors from building the JSON or from onResult are only logged; the caller never
            // sees them.
            LogUtils.log("NativeCallback | callFailed -> " + e.getMessage());
        }
    }
}
