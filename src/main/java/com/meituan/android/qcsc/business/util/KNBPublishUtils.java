/*
 * Wraps an action name and a JSON payload into one {"action", "data"} message and hands it to
 * JsHandlerFactory.publish, where js_handler subscribers receive it. The no-argument and map
 * variants both funnel into publish, the map one first converting its entries through
 * mapToJSONObject.
 */
package com.meituan.android.qcsc.business.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息的辅助类
 * @see JsHandlerFactory
 */
public class KNBPublishUtils {

    /**
     * Always returns a new object, empty for a null or empty map; an entry whose put throws
     * JSONException is reported and skipped while the remaining entries are still copied.
     */
    public static JSONObject mapToJSONObject(@Nullable Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        if (map == null || map.isEmpty()) {
            return jsonObject;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.KNBPublishUtils",
                        "com.meituan.android.qcsc.business.util.KNBPublishUtils.mapToJSONObject(java.util.Map)");
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 用于发布消息，在js_handler中订阅消息
     *
     * @param action 动作ID
     * @param data   传递的数据
     */
    public static void publish(@NonNull String action, JSONObject data) {
        JSONObject message = new JSONObject();
        try {
            message.put("action", action);
            //兼容没有参数，data字段缺失的情况
            message.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.util.KNBPublishUtils",
                    "com.meituan.android.qcsc.business.util.KNBPublishUtils.publish(java.lang.String,org.json.JSONObject)");
            e.printStackTrace();
        }
        // A failing put is only reported, so the message is still published and subscribers may
        // receive it without its data field.
        JsHandlerFactory.publish(message);
    }

    /**
     * 用于发布无参数消息，在js_handler中订阅消息
     *
     * @param action 动作ID
     */
    public static void publishAction(@NonNull String action) {
        // Sends an empty object rather than null, producing the same message as publish(action,
        // null).
        publish(action, new JSONObject());
    }

    /**
     * 用于发布消息，在js_handler中订阅消息
     * @param action 动作ID
     * @param params 传递的数据
     */
    public static void publishWithParams(@NonNull String action, @Nullable Map<String, Object> params) {
        publish(action, mapToJSONObject(params));
    }

}
