/*
 * Handles a JS bridge call that builds an AlitaEvent from the "event" object in the JSON args.
 * After an optional delay, it writes that event to the real-time event center under the business
 * name taken from the calling task's bundle. The task is found in the engine pool by taskKey, and
 * the write is posted on the handler that getHandler returns for that key. The success callback
 * fires as soon as the post is scheduled, not when the event is actually written.
 */
package com.sankuai.waimai.alita.core.jsexecutor.modules;

import android.text.TextUtils;

import com.sankuai.waimai.alita.core.base.util.AlitaBundleUtil;
import com.sankuai.waimai.alita.core.engine.EngineWrapper;
import com.sankuai.waimai.alita.core.engine.EnginePool;
import com.sankuai.waimai.alita.core.event.AlitaEvent;
import com.sankuai.waimai.alita.core.event.AlitaRealTimeEventCenter;
import com.sankuai.waimai.alita.core.event.facade.AlitaEventFacade;
import com.sankuai.waimai.alita.core.jsexecutor.task.TaskResult;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import org.json.JSONObject;

/**
 * alita上报实时事件
 */
public class SendAlitaEventModule extends JsBridgeMethod {

    @Override
    public void execute(final String taskKey, String args, final String callbackId, JsCallback2 callback) {
        LogUtils.log("JsBridge " + getMethodName() + ": taskKey = " + taskKey + ", callbackId = " + callbackId + ", args = " + args);

        // Stays false unless every lookup succeeds and an event is built and posted; any other
        // path ends in the single error callback below.
        boolean isSuccess = false;
        EngineWrapper wrapper = EnginePool.getInstance().getEntry(taskKey);
        if (wrapper != null) {
            TaskResult task = wrapper.getTask();
            if (task != null) {
                final String bizName = AlitaBundleUtil.getBizName(task.getOutput(), "");
                if (!TextUtils.isEmpty(bizName)) {
                    JSONObject jsonObject = null;
                    // A one-element array lets the anonymous Runnable read an event that is
                    // assigned inside the try block, because a captured local must be effectively
                    // final.
                    final AlitaEvent[] alitaEvent = new AlitaEvent[1];
                    try {
                        jsonObject = new JSONObject(args);
                        // If "event" is absent, optJSONObject returns null and toString throws a
                        // NullPointerException; the catch below swallows it, leaving alitaEvent[0]
                        // null so the call fails.
                        alitaEvent[0] = AlitaEventFacade.Factory.fromJson(jsonObject.optJSONObject("event").toString()).build();
                    } catch (Exception e) {
                        LogUtils.log("JsBridge " + getMethodName() + ".success: taskKey = " + taskKey + ", callbackId = " + callbackId + ", e = " + e.getMessage());
                    }
                    if (alitaEvent[0] != null) {
                        long delayMs = 0;
                        if (jsonObject != null) {
                            // A missing or negative delay becomes 0. For example, delay -500 gives
                            // 0 and delay 1200 gives 1200 ms.
                            delayMs = Math.max(jsonObject.optLong("delay", 0), 0);
                        }
                        // bizName and the event are captured now, but the write runs later on the
                        // handler's thread.
                        getHandler(taskKey).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AlitaRealTimeEventCenter.getInstance().writeAlitaCustomEvent(bizName, alitaEvent[0]);
                            }
                        }, delayMs);
                        isSuccess = true;
                    }
                }
            }
        }
        if (isSuccess) {
            LogUtils.log("JsBridge " + getMethodName() + ".success: taskKey = " + taskKey + ", callbackId = " + callbackId + ", result  = ");
            callbackSuccess(taskKey, callback, callbackId, "");
        } else {
            // The same message is reported whether the engine, task, bizName or event parsing
            // failed.
            LogUtils.log("JsBridge " + getMethodName() + ".failed: taskKey = " + taskKey + ", callbackId = " + callbackId + ", e  = " + "JSEngine or bundleContext not found");
            callbackError(callback, callbackId, "JSEngine or bundleContext not found");
        }
    }

    @Override
    public String getMethodName() {
        return "sendAlitaEventAfterDelay";
    }
}
