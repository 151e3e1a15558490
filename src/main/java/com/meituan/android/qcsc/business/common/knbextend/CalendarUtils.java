/*
 * Shared helpers for calendar bridge handlers: a calendar-permission flow that reports one boolean
 * through PermissionCallback, builders for the code/message/data JSON replies, and small parameter
 * helpers. checkAndRequestPermission first calls grantIfAllowed, which answers true at once when
 * the permission is already held. Only when it is not held does it prompt from the top activity.
 * Every reply that codeJson builds carries the same three keys, and data defaults to an empty
 * object.
 */
package com.meituan.android.qcsc.business.common.knbextend;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.qcsc.business.util.CommonUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarUtils {

    /**
     * Each public method first asks PatchProxy whether a patch is registered here under its
     * numeric id. If one is, the patched code runs with the same arguments and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Result codes written under KEY_CODE: CODE_SUCCESS is the only positive one, and the failure
     * codes are all negative (-1, -2, -3 and -1000).
     */
    public static final int CODE_FAILURE = -1;

    public static final int CODE_SUCCESS = 1;

    public static final String CALENDAR_EVENT_TYPE = "CalendarEvent";

    /**
     * 请传入正确的日历起始时间
     */
    public static final String ERROR_INVALID_START_TIME = "param error: param.startTime should be correct Unix timestamp";
    /**
     * param.startTime不能为undefined
     */
    public static final String ERROR_START_TIME_UNDEFINED = "param error: param.startTime is undefined";
    /**
     * param.title不能为undefined
     */
    public static final String ERROR_TITLE_UNDEFINED = "param error: param.title is undefined";
    /**
     * 开始时间需要早于结束时间
     */
    public static final String ERROR_START_AFTER_END = "param error: param.startTime need to be less than param.endTime";
    /**
     * 无法获取日历账号
     */
    public static final String ERROR_CALENDAR_ACCOUNT = "get calendar account error";
    /**
     * 添加日历事件失败
     */
    public static final String ERROR_ADD_EVENT = "add calendar event error";

    public static final int CODE_INVALID_PARAM = -3;

    public static final int CODE_NO_PERMISSION = -2;

    public static final int CODE_UNKNOWN_ERROR = -1000;

    /**
     * Keys of the reply object that codeJson builds.
     */
    public static final String KEY_CODE = "code";

    public static final String KEY_MESSAGE = "message";

    public static final String KEY_DATA = "data";

    public static final String KEY_EVENT_ID = "eventId";

    /**
     * The callback fires once. It gets true at once when grantIfAllowed finds the permission held,
     * false when there is no foreground activity, and otherwise the outcome of the prompt. The
     * callback is invoked without a null check, so it must be non-null.
     */
    public static void checkAndRequestPermission(Context context, String requestScene, final PermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, requestScene, callback}, null, changeQuickRedirect, 14319984)) {
            PatchProxy.accessDispatch(new Object[]{context, requestScene, callback}, null, changeQuickRedirect, 14319984);
            return;
        }
        if (grantIfAllowed(context, requestScene, callback)) {
            return;
        }
        // The prompt is shown from the top Activity rather than from the passed Context. With no
        // Activity there is nowhere to show the dialog, so the request counts as denied.
        Activity activity = CommonUtils.getTopActivity();
        if (activity == null) {
            callback.onPermissionResult(false);
            return;
        }
        PrivacyGuard.requestPermission2(activity, "Calendar", requestScene, new com.meituan.android.privacy.interfaces.PermissionCheckCallback() {
            @Override
            public void onResult(String perms, int result) {
                // Any positive result counts as granted; zero or a negative result means denied.
                callback.onPermissionResult(result > 0);
            }
        });
    }

    /**
     * Returns true only when the permission is already held, and in that case the callback has
     * already been told granted. On false the callback is untouched, so the caller decides what
     * happens next.
     */
    public static boolean grantIfAllowed(Context context, String requestScene, final PermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, requestScene, callback}, null, changeQuickRedirect, 9395945)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, requestScene, callback}, null, changeQuickRedirect, 9395945);
        }
        if (PrivacyGuard.checkPermission(context, "Calendar", requestScene) > 0) {
            callback.onPermissionResult(true);
            return true;
        }
        return false;
    }

    /**
     * Builds {code, message, data}. A null data becomes an empty object, so readers can always
     * treat data as an object: codeJson(1, null, "ok") gives code 1, message ok, data {}. With
     * org.json a null message leaves out the message key. If a put throws, the exception is
     * reported and the partly filled object is still returned.
     */
    public static <T> JSONObject codeJson(int code, T data, String message) {
        if (PatchProxy.isSupport(new Object[]{code, data, message}, null, changeQuickRedirect, 9210144)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{code, data, message}, null, changeQuickRedirect, 9210144);
        }
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_CODE, code);
            json.put(KEY_MESSAGE, message);
            if (data != null) {
                json.put(KEY_DATA, data);
            } else {
                json.put(KEY_DATA, new JSONObject());
            }
        } catch (JSONException e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.common.knbextend.CalendarUtils", "com.meituan.android.qcsc.business.common.knbextend.CalendarUtils.codeJson(int,java.lang.Object,java.lang.String)");
            com.meituan.crashreporter.CrashReporter.reportCaughtThrowable(e, "CalendarHelper#codeJson", false);
        }
        return json;
    }

    /**
     * Failure reply with the same shape as codeJson and an empty data object.
     */
    public static JSONObject errorJson(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{code, message}, null, changeQuickRedirect, 8064865)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{code, message}, null, changeQuickRedirect, 8064865);
        }
        return codeJson(code, null, message);
    }

    /**
     * Returns an empty string for a null object or a missing sceneToken key, so callers get a
     * string either way.
     */
    public static String getSceneToken(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, 2372496)) {
            return (String) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, 2372496);
        }
        if (jsonObject == null) {
            return "";
        }
        return jsonObject.optString("sceneToken", "");
    }

    /**
     * Converts seconds to milliseconds, for example 90 becomes 90000.
     */
    public static long secondsToMillis(long seconds) {
        if (PatchProxy.isSupport(new Object[]{seconds}, null, changeQuickRedirect, 9423244)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{seconds}, null, changeQuickRedirect, 9423244);
        }
        return seconds * 1000;
    }
}
