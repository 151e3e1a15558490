/*
 * Writes pay logs through Logan, each entry carrying a tag array that defaults to COMMON. The info
 * and log overloads end in log, which appends a non-empty JsonObject to the message, or in logMap,
 * which appends a map serialized as JSON. error and reportError put scene and message into a map
 * and log it under the ERROR tag. logHornConfig records a config lookup as an info map, and
 * uploadLog hands a message to Logan.s with today's date. log and logMap drop empty or null
 * messages before anything is written.
 */
package com.meituan.android.paybase.utils;

import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志工具类 <br/>
 * 
 */

public class PayLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed as the second argument of every Logan.w call here.
     */
    public static final int LOG_MAX_SIZE = 50;

    public static final String TAG_NETWORK = "NETWORK";
    public static final String TAG_BRIDGE = "BRIDGE";
    public static final String TAG_ERROR = "ERROR";
    public static final String TAG_COMMON = "COMMON";
    public static final String TAG_ROUTER = "ROUTER";

    /**
     * Predefined arrays for the tags parameter; a null tags argument falls back to COMMON_TAGS.
     */
    public static final String[] COMMON_TAGS = {TAG_COMMON};
    public static final String[] BRIDGE_ERROR_TAGS = {TAG_BRIDGE, TAG_ERROR};
    public static final String[] BRIDGE_TAGS = {TAG_BRIDGE};
    public static final String[] NETWORK_TAGS = {TAG_NETWORK};
    public static final String[] NETWORK_ERROR_TAGS = {TAG_NETWORK, TAG_ERROR};
    public static final String[] ERROR_TAGS = {TAG_ERROR};
    public static final String[] ROUTER_TAGS = {TAG_ROUTER};
    public static final String[] ROUTER_ERROR_TAGS = {TAG_ROUTER, TAG_ERROR};

    public static void info(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 15120630)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 15120630);
        } else {
            // Passes null tags, so the entry is written under COMMON_TAGS.
            log(message, (JsonObject)null, null);
        }

    }

    public static void info(String message, JsonObject messageObject) {
        if (PatchProxy.isSupport(new Object[]{message, messageObject}, null, changeQuickRedirect, 16281390)) {
            PatchProxy.accessDispatch(new Object[]{message, messageObject}, null, changeQuickRedirect, 16281390);
        } else {
            log(message, messageObject, null);
        }

    }

    public static void info(String message, Map<String, Object> messageMap) {
        if (PatchProxy.isSupport(new Object[]{message, messageMap}, null, changeQuickRedirect, 3658107)) {
            PatchProxy.accessDispatch(new Object[]{message, messageMap}, null, changeQuickRedirect, 3658107);
        } else {
            logMap(message, messageMap, null);
        }

    }

    public static void log(String message, String[] tags) {
        if (PatchProxy.isSupport(new Object[]{message, tags}, null, changeQuickRedirect, 5050806)) {
            PatchProxy.accessDispatch(new Object[]{message, tags}, null, changeQuickRedirect, 5050806);
        } else {
            log(message, (JsonObject)null, tags);
        }

    }

    public static void log(String message, JsonObject messageObject, String[] tags) {
        if (PatchProxy.isSupport(new Object[]{message, messageObject, tags}, null, changeQuickRedirect, 12755009)) {
            PatchProxy.accessDispatch(new Object[]{message, messageObject, tags}, null, changeQuickRedirect, 12755009);
        } else if (TextUtils.isEmpty(message)) {
            return;
        } else {
            // The object's JSON text is appended directly after the message with no separator; a
            // null or empty object adds nothing.
            if (messageObject != null && ((JsonObject) messageObject).size() > 0) {
                message = (message + messageObject.toString());
            }

            // For example, log("pay", null, null) writes "pay" with the tag array {COMMON}.
            Logan.w(message, LOG_MAX_SIZE, tags == null ? COMMON_TAGS : tags);
        }

    }

    public static void logMap(String message, Map<String, Object> messageMap, String[] tags) {
        if (PatchProxy.isSupport(new Object[]{message, messageMap, tags}, null, changeQuickRedirect, 13781261)) {
            PatchProxy.accessDispatch(new Object[]{message, messageMap, tags}, null, changeQuickRedirect, 13781261);
        } else if (TextUtils.isEmpty(message)) {
            return;
        } else {
            String params = "";
            // A null or empty map leaves the message unchanged.
            if (!CollectionUtils.isEmpty(messageMap) && messageMap.size() > 0) {
                try {
                    // If serialization throws, the exception is dropped and params stays empty, so
                    // the bare message is still logged. Message "pay" with map {k=v} becomes
                    // pay{"k":"v"}.
                    params = GsonUtils2.getFixedNumberGson().toJson(messageMap);
                } catch (Exception e) {
                }

                message = (message + params);
            }

            Logan.w(message, LOG_MAX_SIZE, tags == null ? COMMON_TAGS : tags);
        }

    }

    public static void error(String scene, String message) {
        if (PatchProxy.isSupport(new Object[]{scene, message}, null, changeQuickRedirect, 2230311)) {
            PatchProxy.accessDispatch(new Object[]{scene, message}, null, changeQuickRedirect, 2230311);
        } else {
            reportError(scene, message, null);
        }

    }

    public static void error(String scene, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{scene, throwable}, null, changeQuickRedirect, 12232106)) {
            PatchProxy.accessDispatch(new Object[]{scene, throwable}, null, changeQuickRedirect, 12232106);
        } else {
            // A null throwable is reported as "empty"; a throwable without a message passes null
            // on as the message.
            String message = "empty";
            if (throwable != null) {
                message = throwable.getMessage();
            }

            reportError(scene, message, null);
        }

    }

    public static void reportError(String scene, String message, Map<String, Object> messageMap) {
        if (PatchProxy.isSupport(new Object[]{scene, message, messageMap}, null, changeQuickRedirect, 6634950)) {
            PatchProxy.accessDispatch(new Object[]{scene, message, messageMap}, null, changeQuickRedirect, 6634950);
        } else {
            // When CollectionUtils.isEmpty reports the map empty, a new HashMap replaces it; a
            // non-empty caller map is written to directly, and any existing scene or message keys
            // are overwritten.
            if (CollectionUtils.isEmpty(messageMap)) {
                messageMap = new HashMap();
            }

            ((Map)messageMap).put("scene", scene);
            ((Map)messageMap).put("message", message);
            new StringBuilder().append("scene: ").append(scene).append("; message: ").append(message);
            // Logged under ERROR_TAGS with a fixed title, so the scene and message appear only in
            // the serialized map.
            logMap("通用异常上报", (Map)messageMap, ERROR_TAGS);
        }

    }

    public static void logHornConfig(String hornConfigName, boolean enable, String result) {
        // The boolean is passed to PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{hornConfigName, enable ? (byte)1 : (byte)0, result}, null, changeQuickRedirect, 4903922)) {
            PatchProxy.accessDispatch(new Object[]{hornConfigName, enable ? (byte)1 : (byte)0, result}, null, changeQuickRedirect, 4903922);
        } else {
            // enable is stored as the string "true" or "false", and the map goes through info, so
            // the entry gets COMMON_TAGS.
            Map<String, Object> map = new HashMap();
            ((Map)map).put("hornConfigName", hornConfigName);
            ((Map)map).put("enable", String.valueOf(enable));
            ((Map)map).put("result", result);
            info("获取horn配置详情", (Map)map);
        }

    }

    public static void uploadLog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 11149327)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 11149327);
        } else {
            // Formats the current time as yyyy-MM-dd in the device's default time zone, then
            // passes it to Logan.s as a one-element array with the message and the label
            // pay_error_report; an empty message is not filtered here.
            String dateStr = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(System.currentTimeMillis()));
            new StringBuilder().append("uploadLog: ").append(message);
            Logan.s(new String[]{dateStr}, message, "pay_error_report");
        }

    }
}
