/*
 * Handles a JS bridge call that reports one structured log entry tagged "alita_js" through
 * LogUtils.report. It reads bizName, level, type and details from the JSON args; when bizName is
 * missing it falls back to the name derived from the calling task's bundle in the engine pool.
 * parseLogLevel turns the level string into an AlitaLog.Level. Validation failures and thrown
 * exceptions reach JS through callbackError, the exceptions carrying their message.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import android.text.TextUtils;

import com.sankuai.waimai.alita.core.base.util.AlitaBundleUtil;
import com.sankuai.waimai.alita.core.engine.EngineWrapper;
import com.sankuai.waimai.alita.core.engine.EnginePool;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;
import com.sankuai.waimai.alita.core.utils.AlitaLog;
import com.sankuai.waimai.alita.core.utils.GsonUtils2;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主动上报Alita日志
 */
public class SendAlitaLogModule extends JsBridgeMethod {

    /**
     * 解析日志等级
     */
    public static AlitaLog.Level parseLogLevel(String levelStr) {
        // Matching is exact and case-sensitive, and any other string falls back to INFO. For
        // example, "warn", "INFO" and the empty string from a missing level all give INFO. A null
        // argument would throw in the switch, but execute passes optString results, which are
        // never null.
        switch (levelStr) {
            case "verbose":
                return AlitaLog.Level.VERBOSE;
            case "debug":
                return AlitaLog.Level.DEBUG;
            case "info":
                return AlitaLog.Level.INFO;
            case "error":
                return AlitaLog.Level.ERROR;
            default:
                return AlitaLog.Level.INFO;
        }
    }

    @Override
    public void execute(String taskKey, String args, String callbackId, JsCallback2 callback) {

        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject jsonObject = new JSONObject(args);
                String bizName = jsonObject.optString("bizName");
                String levelStr = jsonObject.optString("level");
                String type = jsonObject.optString("type");
                JSONObject detailObj = jsonObject.optJSONObject("details");
                // The entry is rejected only when both are empty; a type with no details, or
                // details with no type, is accepted.
                if (TextUtils.isEmpty(type) && (detailObj == null || detailObj.length() == 0)) {
                    callbackError(callback, callbackId, "无效的日志信息：type 和 detail 不可同时为空");
                    return;
                }
                if (TextUtils.isEmpty(bizName)) {
                    // If no engine or task is registered for taskKey, an empty output is passed
                    // instead of failing here, and the check below then decides.
                    EngineWrapper wrapper = EnginePool.getInstance().getEntry(taskKey);
                    TaskResult task = null;
                    if (wrapper != null) {
                        task = wrapper.getTask();
                    }
                    bizName = AlitaBundleUtil.getBizName(task != null ? task.getOutput() : "", "");
                }
                if (TextUtils.isEmpty(bizName)){
                    callbackError(callback, callbackId, "bizName 为空, 且无法根据 Bundle 推断 bizName");
                    return;
                }
                // Missing or empty details become an empty map, so only non-empty objects go
                // through Gson parsing.
                Map<String, String> detailMap = detailObj == null || detailObj.length() == 0
                        ? Collections.emptyMap()
                        : GsonUtils2.parseJsonToMap(detailObj.toString());

                LogUtils.report(new AlitaLog.Builder().tag("alita_js")
                        .bizName(bizName)
                        .level(parseLogLevel(levelStr))
                        .type(type)
                        .details(detailMap)
                        .put("message", "JsBridge " + getMethodName() + ".success: " +
                                "taskKey = " + taskKey + ", callbackId = " + callbackId)
                        .build());
                callbackSuccess(taskKey, callback, callbackId, "");
            }catch (Exception e) {
                callbackError(callback, callbackId, e.getMessage());
            }
        }else {
            callbackError(callback, callbackId, "args is empty");
        }


    }



    @Override
    public String getMethodName() {
        return "sendAlitaLog";
    }
}
