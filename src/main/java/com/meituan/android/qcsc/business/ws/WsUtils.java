/*
 * Decides from the wsConfig section of AppConfig whether the ws channel may run, and logs and
 * reports its push traffic. isWsEnabled and isWsEnabledInBackground combine flag checks with
 * isVersionOpen, which matches the installed app version against a start version, an include list
 * and an exclude list. Log lines go to both LogUtils and Logan through logXChannel.
 * reportPushMessage sends a received push to QcscMonitorService as JSON. All methods are static
 * and share no state.
 */
package com.meituan.android.qcsc.business.ws;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.qcsc.business.model.config.AppConfig;
import com.meituan.android.qcsc.business.monitor.QcscBaseReport;
import com.meituan.android.qcsc.business.monitor.QcscMonitorService;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.xchannel.push.model.PushMessage;
import com.meituan.qcs.xchannel.util.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WsUtils {
    /**
     * With enableVersionCodeBegin above 0, versions at or above it are open unless excluded, and
     * lower ones only if included. Otherwise a non-empty include list decides alone, and failing
     * that only the exclude list can close a version. Example: begin 500, exclude [510], include
     * [480] gives 510 false, 520 true, 480 true and 490 false. A null config or wsConfig gives
     * false.
     */
    public static boolean isVersionOpen(int versionCode, AppConfig appConfig) {
        if (appConfig != null && appConfig.wsConfig != null) {
            List<Integer> versionCodes = appConfig.wsConfig.includeVersionCodes;
            List<Integer> excludeVersionCodes = appConfig.wsConfig.excludeVersionCodes;
            int enableVersionCodeBegin = appConfig.wsConfig.enableVersionCodeBegin;
            boolean checkVersionOpen = false;
            String logMsg = "checkVersionOpen versionCodes:" + versionCodes + " excludeVersionCodes:" + excludeVersionCodes + "  enableVersionCodeBegin:" + enableVersionCodeBegin + " versionCode=" + versionCode;
            // Logs every input before any branch returns, so each decision can be traced.
            logXChannel(logMsg);
            if (enableVersionCodeBegin > 0) {
                if (versionCode >= enableVersionCodeBegin) {
                    if (excludeVersionCodes == null || excludeVersionCodes.isEmpty()) {
                        return true;
                    }
                    return !excludeVersionCodes.contains(versionCode);
                } else if (versionCodes != null && !versionCodes.isEmpty()) {
                    return versionCodes.contains(versionCode);
                } else {
                    return false;
                }
            } else if (versionCodes != null && !versionCodes.isEmpty()) {
                // When begin is not set, the include list takes precedence and the exclude list is
                // ignored.
                return versionCodes.contains(versionCode);
            } else {
                if (excludeVersionCodes != null && !excludeVersionCodes.isEmpty()) {
                    checkVersionOpen = !excludeVersionCodes.contains(versionCode);
                    return checkVersionOpen;
                }
                // With no begin version and no include or exclude list, every version is open.
                return true;
            }
        }
        return false;
    }

    public static boolean isWsEnabled(AppConfig appConfig, Context context) {
        int versionCode = AppUtils.getVersionCode(context);
        // The primary flag counts as on only when newWsOpen equals exactly 1.
        return isPrimaryFlagOn(appConfig) && isVersionOpen(versionCode, appConfig);
    }

    public static boolean isWsEnabledInBackground(AppConfig appConfig, Context context) {
        int versionCode = AppUtils.getVersionCode(context);
        // The background check also requires newLocationTestOpen to equal 1, so it is never on
        // when the foreground check is off.
        return isPrimaryFlagOn(appConfig) && isSecondaryFlagOn(appConfig) && isVersionOpen(versionCode, appConfig);
    }

    public static boolean isPrimaryFlagOn(AppConfig appConfig) {
        return appConfig != null && appConfig.wsConfig != null && appConfig.wsConfig.newWsOpen == 1;
    }

    public static boolean isSecondaryFlagOn(AppConfig appConfig) {
        return appConfig != null && appConfig.wsConfig != null && appConfig.wsConfig.newLocationTestOpen == 1;
    }

    /**
     * A null message still produces a report, with an empty JSON object. currentTime is read from
     * SntpClock at report time, next to the message's own timestamp. A null context is sent as an
     * empty string.
     */
    public static void reportPushMessage(PushMessage.Message message) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (message != null) {
                jsonObject.put("timestamp", message.getTimestamp());
                jsonObject.put("messageId", message.getMessageId());
                jsonObject.put("content", message.getContent());
                jsonObject.put("currentTime", SntpClock.currentTimeMillis());
                com.google.protobuf.ByteString context = message.getContext();
                jsonObject.put("context", context == null ? "" : context.toStringUtf8());
            }
            // Reports the push under category push and sub-category wspush as response data.
            QcscMonitorService.getInstance().reportBoundary(QcscBaseReport.Category.push, ((QcscBaseReport.SubCategory) null).wspush.name(), QcscBaseReport.DataFlowType.responseData, jsonObject.toString());
        } catch (JSONException e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.ws.WsUtils",
                    "com.meituan.android.qcsc.business.ws.WsUtils.reportPushMessage(com.meituan.qcs.xchannel.push.model.PushMessage$Message)");
            e.printStackTrace();
        }
    }

    public static void logXChannel(String msg) {
        LogUtils.logInfo(msg);
        wsLoganLog("XChannel", msg);
    }

    public static void wsLoganLog(String tag, String msg) {
        // Nothing is logged when either tag or msg is null or empty.
        if (!(TextUtils.isEmpty(msg) || TextUtils.isEmpty(tag))) {
            try {
                Logan.w(tag + ":" + msg, 3);
            } catch (Exception e) {
                ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.ws.WsUtils",
                        "com.meituan.android.qcsc.business.ws.WsUtils.wsLoganLog(java.lang.String,java.lang.String)");
            }
        }
    }

    /**
     * Returns wsConfig.timeout as text, so 15 becomes "15". A missing config, a missing wsConfig,
     * or a timeout of 0 or below falls back to "8".
     */
    public static String getVersionCodeText(AppConfig appConfig) {
        int i;
        if (appConfig == null || appConfig.wsConfig == null || (i = appConfig.wsConfig.timeout) <= 0) {
            return "8";
        }
        return i + "";
    }
}
