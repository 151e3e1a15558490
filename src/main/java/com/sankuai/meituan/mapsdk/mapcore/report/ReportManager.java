/*
 * Sends map SDK events to two data-collector channels: Ocean view and click events (dispatchOcean)
 * and Raptor metrics (enrichAndSendRaptor and the static metric paths). reportOcean runs both
 * channels for one payload and then hands the payload's JSON to the optional listener.
 * reportMapEvent writes a filtered log line on the GlVersionReporter executor and, when a metric
 * name is given, a Raptor metric. reportOnce adds a guard in front of it, so each status and
 * mapKey pair goes out at most once. State shared across calls is held in static fields: sentKeys
 * for that guard and cachedVersion for the normalized SDK version.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.datacollector.EventModel;
import com.sankuai.meituan.mapfoundation.datacollector.MetricData;
import com.sankuai.meituan.mapsdk.mapcore.MapCore;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapDefaults;
import com.sankuai.meituan.mapsdk.mapcore.utils.TimeUtils;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图事件日志上报分发层。
 * 将事件通过 Ocean（datacollector 打点）和 Raptor（datacollector 指标）上报。
 * <p>
 * 对外接口：{@link #reportEvent}、{@link #reportOnce}、{@link #reportOcean}、
 * {@link #reportMapEvent}。
 * </p>
 */
public class ReportManager {

    public static final String DASH_SEPARATOR = "-";
    public static final String DOT_SEPARATOR = ".";

    /**
     * Keys are status codes as strings, and values are the mapKeys already reported with that
     * status. Entries are only added here.
     */
    public static final Map<String, List<String>> sentKeys = new ConcurrentHashMap<>();
    /**
     * Set by the first normalizeVersion call and returned unchanged by every later call.
     */
    public static String cachedVersion = null;
    /**
     * Receives each reportOcean payload as JSON after both channels have been started. If it is
     * null, that step is skipped.
     */
    public ReportListener listener;

    private ReportManager() {

    }

    public void reportOceanDefault(ReportPayload payload) {
        reportOcean("", payload);
    }

    /**
     * The first argument is passed to dispatchOcean as the page name of the Ocean event. The Ocean
     * dispatch runs synchronously, while the Raptor part is only queued on the executor. Any
     * exception is printed and swallowed, so a failing channel never reaches the caller.
     */
    public void reportOcean(final String vic, ReportPayload payload) {
        if (payload == null) {
            return;
        }
        try {
            dispatchOcean(vic, payload);
            enrichAndSendRaptor(payload);
            if (listener != null) {
                listener.onReport(payload.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The log and metric branches are independent: a metric is still sent when the log-level or
     * shouldReport gate rejects the log line.
     */
    public static void reportMapEvent(int logLevel,
                                      Context ctx, int subCatIndex, String mapKey,
                                      String ev,
                                      long code,
                                      String msg,
                                      String metric,
                                      float metricValue) {
        // 日志级别满足且通过 mapKey + code 过滤时才输出日志
        if (logLevel >= MapsInitializer.getLogLevel() && GlVersionReporter.shouldReport(mapKey, code)) {
            // These values are copied into finals at call time, so the queued task logs the moment
            // and page of the call, not those of the later moment it runs.
            final int vic = subCatIndex;
            final long status = code;
            final String extra = msg;
            final int level = logLevel;
            final String time = TimeUtils.getCurrentTime();
            // A null ctx falls back to the page key of MapCore's context. A given ctx is prefixed
            // with its class name, for example "SomeActivity/" followed by the page key.
            final String pageKey = ctx == null
                    ? DataCollector.nullToEmpty(DataCollector.getPageKey(MapCore.getContext()))
                    : ctx.getClass().getName() + "/" + DataCollector.nullToEmpty(DataCollector.getPageKey(ctx));
            final String method = ev;
            GlVersionReporter.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Builds a key such as "{vendor=3&pageName=P&mapKey=K&method=M&time=T}{msg}".
                    // Empty page, mapKey or method parts are left out.
                    String logKey = "{" + "vendor=" + vic + "&";
                    if (!TextUtils.isEmpty(pageKey)) {
                        logKey += "pageName=" + pageKey + "&";
                    }
                    if (!TextUtils.isEmpty(mapKey)) {
                        logKey += "mapKey=" + mapKey + "&";
                    }
                    if (!TextUtils.isEmpty(method)) {
                        logKey += "method=" + method + "&";
                    }
                    logKey += "time=" + time + "}";
                    logKey += "{" + extra + "}";
                    DataCollector.log(level, ReportManager.class, "mapVer=5.1244.402" + "&mapCode=" + status, logKey);
                }
            });
        }

        if (!TextUtils.isEmpty(metric)) {
            // A negative cat app id is clamped to 0, so for example -1 becomes the tag "0".
            int appId = Math.max(MapsInitializer.getCatAppId(), 0);
            Map<String, String> tags = new HashMap<>();
            tags.put("mapKey", mapKey);
            tags.put("status", String.valueOf(code));
            tags.put("appID", String.valueOf(appId));
            Map<String, Float> values = new HashMap<>();
            values.put(metric, metricValue);
            GlVersionReporter.reportRaptor(tags, values);
        }
    }

    /**
     * 不带指标的事件上报。
     */
    public static void reportEvent(int logLevel, Context ctx, int subCatIndex, String mapKey,
                                   String ev, int status, String msg) {
        // Passes ReportKeys.unsetName as the metric name and -1 as its value. Whether a metric is
        // sent then depends on that name being non-empty.
        reportMapEvent(logLevel, ctx, subCatIndex, mapKey, ev, status, msg, ReportKeys.unsetName, -1f);
    }

    /**
     * 不带指标的事件上报，防止重复点的上报。
     */
    public static void reportEventOnce(int logLevel, Context ctx, int subCatIndex, String mapKey,
                                       String ev, int status, String msg) {
        reportOnce(logLevel, ctx, subCatIndex, mapKey, ev, status, msg, ReportKeys.unsetName, -1f);
    }

    /**
     * 防止重复点的上报。
     */
    public static void reportOnce(int logLevel,
                                  Context ctx, int subCatIndex, String mapKey,
                                  String ev, int status, String msg, String metricName, float metricValue) {
        // A null context, an empty mapKey or a null event name drops the report before the
        // duplicate check. Such calls therefore do not mark the pair as sent.
        if (ctx == null) {
            return;
        }
        if (TextUtils.isEmpty(mapKey)) {
            return;
        }
        if (ev == null) {
            return;
        }
        // Checking also records the pair, so the first call for status 200 and key "k" reports,
        // and every later one returns here.
        if (isDuplicateKey(status, mapKey)) {
            return;
        }
        reportMapEvent(logLevel, ctx, subCatIndex, mapKey, ev, status, msg, metricName, metricValue);
    }

    /**
     * 该状态与 mapKey 的组合是否已经上报过
     */
    public static boolean isDuplicateKey(int sent, String mapKey) {
        if (isAlreadyReported(String.valueOf(sent), mapKey)) {
            return true;
        }
        return false;
    }

    /**
     * 检查当前key是否已经存在，是否重复上报
     */
    public static synchronized boolean isAlreadyReported(String httpStatus, String mapKey) {
        // The lookup and the insert run under the class lock, so only one caller can see a pair
        // as new.
        List<String> sents = sentKeys.get(httpStatus);
        // The first mapKey for a new status creates that status's list. For example, ("200","k")
        // returns false and stores "k", and a second ("200","k") returns true.
        if (sents == null) {
            sents = new ArrayList<>();
            sents.add(mapKey);
            sentKeys.put(httpStatus, sents);
            return false;
        } else if (sents.contains(mapKey)) {
            return true;
        } else {
            sents.add(mapKey);
            return false;
        }
    }

    private static void reportNativeOcean(String vic, String cid, Map<String, Object> extras) {
        // Without an app context the page key is "", and it becomes the page name of the Ocean
        // event.
        String pageKey = MapFoundation.getAppContext() != null
                ? DataCollector.getPageKey(MapFoundation.getAppContext()) : "";
        ReportPayload payload = new ReportPayload();
        // Uses Type_MV, so dispatchOcean sends only a view event for it.
        payload.ocean = new OceanEvent(OceanEvent.EventType2.Type_MV, "ditu", vic, cid, extras);
        ReportManager.getInstance().dispatchOcean(pageKey, payload);
    }

    private static void reportNativeRaptor(int code, Map<String, String> tags, Map<String, Float> values) {
        // The metric is sent off the calling thread on the shared executor, under the given code.
        GlVersionReporter.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MetricData md = new MetricData(tags, values);
                DataCollector.reportMetrics(code, md);
            }
        });
    }

    private static void nativeCodeLog(int level, int status, String msg) {
        // Logs with a null context, vendor 23 and an empty mapKey and method. The page key
        // therefore comes from MapCore's context, and the key parts for mapKey and method are
        // omitted.
        reportEvent(level, null, 23, "", "", status, msg);
    }

    public String normalizeVersion(String version) {
        if (!TextUtils.isEmpty(cachedVersion)) {
            return cachedVersion;
        }
        if (TextUtils.isEmpty(version)) {
            cachedVersion = "0.0";
            return cachedVersion;
        }
        if (version.contains(DASH_SEPARATOR)) {
            version = version.substring(0, version.indexOf(DASH_SEPARATOR));
        }
        if (!version.contains(DOT_SEPARATOR)) {
            cachedVersion = version;
            return cachedVersion;
        }
        String[] versions = version.split("\\.");
        if (versions.length > 4) {
            cachedVersion = versions[0] + DOT_SEPARATOR + versions[1] + DOT_SEPARATOR + versions[2] + DOT_SEPARATOR + versions[3];
        } else {
            cachedVersion = version;
        }
        return cachedVersion;
    }

    public final void dispatchOcean(final String pageName, @NonNull ReportPayload payload) {
        OceanEvent event = payload.ocean;
        if (event == null) {
            return;
        }
        // Events missing a vic, cid or bid are dropped without any report.
        if (TextUtils.isEmpty(event.vic) || TextUtils.isEmpty(event.cid) || TextUtils.isEmpty(event.bid)) {
            return;
        }
        LogUtil.d("reportOcean: channel:" + event.vic + ", cid:" + event.cid + ", bid:" + event.bid + ", extras:" + event.extras.toString());
        // A Type_MC event is reported as a click and then also as a view. Every other type is
        // reported as a view only.
        switch (event.type) {
            case Type_MC:
                DataCollector.reportClick(new EventModel(event.vic, pageName, event.bid, event.cid, event.extras));
                break;
            default:
                break;
        }
        DataCollector.reportView(new EventModel(event.vic, pageName, event.bid, event.cid, event.extras));
    }

    public final void enrichAndSendRaptor(@NonNull ReportPayload payload) {
        if (payload.raptor == null) {
            return;
        }
        RaptorMetrics raptorMetrics = payload.raptor;
        // The payload's tags map is filled in on the executor thread. The same map object is
        // changed, so the caller sees the added keys once the task has run.
        GlVersionReporter.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (raptorMetrics.tags == null) {
                    raptorMetrics.tags = new ArrayMap<>();
                }
                // A mapVersion tag set by the caller is kept. Otherwise the normalized form of the
                // fixed version string is added.
                if (!raptorMetrics.tags.containsKey("mapVersion")) {
                    raptorMetrics.tags.put("mapVersion", normalizeVersion("5.1244.402"));
                }
                if (!raptorMetrics.tags.containsKey("mapID") || TextUtils.isEmpty(raptorMetrics.tags.get("mapID"))) {
                    int catAppId = MapsInitializer.getCatAppId();
                    String sdkKey = raptorMetrics.tags.get("mapKey");
                    // If the mapKey tag is not a valid SDK key, the key is read from MapCore's
                    // context instead. For example, app id 10 and key "abc" give the mapID
                    // "10_abc".
                    if (!MapDefaults.isValidSdkKey(sdkKey)) {
                        sdkKey = MapDefaults.readSdkKey(MapCore.getContext());
                    }
                    raptorMetrics.tags.put("mapID", catAppId + "_" + sdkKey);
                }
                // The payload's sampleRate is passed on, so a rate below 1.0 lets the collector
                // send only part of these metrics.
                DataCollector.reportSampledMetrics(414, new MetricData(raptorMetrics.tags, raptorMetrics.values), raptorMetrics.sampleRate);
            }
        });
    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    public static ReportManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * INSTANCE is created when this holder class is first loaded, so every getInstance call
     * returns the same ReportManager.
     */
    public static class InstanceHolder {
        public static final ReportManager INSTANCE = new ReportManager();

        public static ReportManager getInstance() {
            return INSTANCE;
        }
    }
}
