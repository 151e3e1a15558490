/*
 * Reports numeric log values through BabelLogger with a set of app and environment parameters
 * attached. report merges the common parameters with the caller's, parses the string value, and
 * hands everything to sendLog, which builds the Log and sends it. Calling sendLog directly sends
 * only the map it is given, without the common parameters.
 */
package com.meituan.android.qcsc.business.monitor;

import android.app.Application;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public final class BabelChannel {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Parameters attached to every reported log
    public static Map<String, Object> getCommonParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15779298)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15779298);
        }
        // Every value is read fresh on each call, so a changed channel or debug state shows up in
        // the next report.
        Application application = ApplicationSingleton.getInstance();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("platform", "android");
        hashMap.put("version", AppUtils.getVersionName(application));
        hashMap.put("channel", EnvManager.getEnvConfig().getChannel());
        hashMap.put("qcs_channel", ChannelUtils.getVisitChannel(application));
        hashMap.put("appId", EnvManager.getEnvConfig().getAppId());
        // env is "test" when QcscUtils.isAnyDebug() returns true and "prod" otherwise.
        hashMap.put("env", QcscUtils.isAnyDebug() ? "test" : "prod");
        hashMap.put("showSplashAD", QcscMonitorUtils.enabled);
        return hashMap;
    }

    public static void sendLog(String tag, long value, Map<String, Object> map) {
        Object[] objArr = {tag, new Long(value), map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15574697)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15574697);
            return;
        }
        // The value is passed twice: as decimal text to the Log.Builder constructor and as a
        // number to value(). For 42, the builder gets "42". Every log built here also has
        // generalChannelStatus(true) set.
        BabelLogger.log(new Log.Builder(String.valueOf(value)).tag(tag).generalChannelStatus(true)
                .value(value).optional(map).build());
    }

    // The value must be numeric; otherwise the parse error is logged and nothing is reported
    public static void report(String tag, String value, Map<String, Object> map) {
        Object[] objArr = {tag, value, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10880020)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10880020);
            return;
        }
        // A new HashMap is filled with the common parameters first and the caller's map is laid
        // over it. A caller key such as "env" therefore replaces the common value for this report
        // only.
        Map<String, Object> hashMap = new HashMap<>(getCommonParams());
        if (map != null) {
            hashMap.putAll(map);
        }
        try {
            // Long.parseLong throws NumberFormatException for "12.5", " 7" and null alike, and for
            // numbers outside the long range.
            sendLog(tag, Long.parseLong(value), hashMap);
        } catch (NumberFormatException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.monitor.BabelChannel",
                    "com.meituan.android.qcsc.business.monitor.BabelChannel.report(java.lang.String,java.lang.String,java.util.Map)");
        }
    }
}
