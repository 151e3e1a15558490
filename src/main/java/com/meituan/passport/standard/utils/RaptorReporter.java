/*
 * Sends monitoring events to Babel in real time and, unless disabled, also to Raptor through a
 * background RaptorReportTask. reportSampled is the entry point StdMonitor uses: it rejects
 * out-of-range sampling ratios, records the ratio under $sr, reads the Raptor switch from
 * MonitorConfigUtils and calls sendBabelLog. The uuid and commonParams fields are filled lazily on
 * first use and reused afterwards. RaptorReportTask reads them through getUuid and getCommonParams
 * and applies them with appendTags.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.MonitorTags;
import com.google.gson.Gson;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.Map;

public class RaptorReporter {

    /**
     * An empty value means no device id has been fetched yet; getCachedUuid keeps calling
     * fetchUuid until it gets a non-empty one.
     */
    public static String uuid = "";
    /**
     * Built once by buildCommonParams and then returned to every later report as the same
     * instance.
     */
    public static Map<String, Object> commonParams;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上报 babel 日志，未禁用时同时上报 raptor
     */
    public static void sendBabelLog(final String tag, Map<String, Object> paramsMap, double clickValue, Map<String, Object> optional, boolean disableReportRaptor) {
        if (PatchProxy.isSupport(new Object[]{tag, paramsMap, new Double(clickValue), optional, new Byte(disableReportRaptor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12180810)) {
            PatchProxy.accessDispatch(new Object[]{tag, paramsMap, new Double(clickValue), optional, new Byte(disableReportRaptor ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 12180810);
            return;
        }
        String mv;
        try {
            // If serialization throws, the Babel log is still sent, but with a null message.
            mv = new Gson().toJson(paramsMap);
        } catch (Exception e) {
            mv = null;
        }
        com.meituan.android.common.babel.BabelClient.logRealTime(new Log.Builder(mv).tag(tag).value(clickValue).optional(optional).generalChannelStatus(true).build());
        // The Raptor report is sent after the Babel log, on its own thread, so this method does
        // not wait for it.
        if (!disableReportRaptor) {
            reportRaptor(tag, clickValue, optional);
        }
    }

    /**
     * 采样率在 (0, 1] 内时带上 $sr 上报
     */
    public static void reportSampled(String key, Map<String, Object> tags, double value, Map<String, Object> optionalParams, double sampledRatio) {
        if (PatchProxy.isSupport(new Object[]{key, tags, new Double(value), optionalParams, new Double(sampledRatio)}, null, changeQuickRedirect, 580769)) {
            PatchProxy.accessDispatch(new Object[]{key, tags, new Double(value), optionalParams, new Double(sampledRatio)}, null, changeQuickRedirect, 580769);
            return;
        }
        // Ratios outside (0, 1] drop the event entirely; for example 0 and 1.5 are rejected, while
        // 0.001 and 1 pass.
        if (sampledRatio <= 0 || sampledRatio > 1) {
            return;
        }
        // This writes into the caller's map, so optionalParams must be non-null and writable.
        // StdMonitor passes the same map as tags, so $sr also ends up in the serialized Babel
        // message.
        optionalParams.put("$sr", sampledRatio);
        boolean disableReportRaptor = MonitorConfigUtils.isDisableReportRaptor();
        sendBabelLog(key, tags, value, optionalParams, disableReportRaptor);
    }

    public static void reportRaptor(String type, double value, Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{type, new Double(value), tags}, null, changeQuickRedirect, 10233337)) {
            PatchProxy.accessDispatch(new Object[]{type, new Double(value), tags}, null, changeQuickRedirect, 10233337);
            return;
        }
        RaptorReportTask task = new RaptorReportTask(type, value, tags);
        // Every report starts a fresh Jarvis thread, and the Raptor upload runs there.
        Jarvis.newThread("reportRaptor", task).start();
    }

    public static String getUuid() {
        return getCachedUuid();
    }

    public static void appendTags(MetricMonitor builder, Map map) {
        addTags(builder, map);
    }

    public static Map getCommonParams(Context context) {
        return buildCommonParams(context);
    }

    public static void addTags(MetricMonitor builder, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{builder, map}, null, changeQuickRedirect, 432822)) {
            PatchProxy.accessDispatch(new Object[]{builder, map}, null, changeQuickRedirect, 432822);
            return;
        }
        // A null builder or an empty map is a no-op. Each value is converted with String.valueOf,
        // so a null value is sent as the text "null".
        if (builder == null || CollectionUtils.isMapEmpty(map)) {
            return;
        }

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            builder.addTags(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * The method is synchronized, so concurrent first callers build the map only once. appVersion
     * is taken from the context of that first call and never refreshed.
     */
    public static synchronized Map<String, Object> buildCommonParams(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9539568)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9539568);
        }
        if (commonParams != null) {
            return commonParams;
        }
        commonParams = new HashMap<>();
        commonParams.put("platform", "android");
        commonParams.put("appVersion", MonitorTags.getAppVersion(context));
        commonParams.put("osVersion", MonitorTags.getSystemVersion());
        return commonParams;
    }

    public static String getCachedUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1584896)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1584896);
        }
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = fetchUuid();
        return uuid;
    }

    public static String fetchUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8622607)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8622607);
        }
        String cachedUuid = GetUUID.getInstance().getUUID(com.meituan.android.singleton.ApplicationContextSingleton.getContext());

        // A null id from GetUUID becomes an empty string, which makes getCachedUuid try again on
        // its next call.
        return cachedUuid == null ? "" : cachedUuid;
    }

}
