/*
 * Collects analytics and monitoring data by forwarding it to several reporting libraries. A static
 * initializer probes Statistics once and records in statisticsAvailable whether that library can
 * be called; getPageKey, reportClick and reportView consult the flag before touching it.
 * reportMetrics copies tags and single-valued metrics into a MetricMonitorService keyed by city,
 * and reportSampledMetrics gates it with shouldSample. reportPv fills a DefaultMonitorService
 * whose union id comes from MapUuid. Most methods first let PatchProxy redirect the call and skip
 * their own body.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import android.content.Context;
import android.util.Log;

import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUuid;

import java.util.Collections;
import java.util.concurrent.ThreadLocalRandom;

/**
 * description: 数据采集类，包括流量数据、用户行为数据
 */
public class DataCollector {
    /**
     * 采样率
     */
    public static int sampleRate;
    /**
     * True only if the static probe below called Statistics without throwing; it is set once when
     * the class loads.
     */
    public static boolean statisticsAvailable;

    static {
        // The return value is ignored; only whether the call throws matters. Catching Throwable
        // also covers Errors such as NoClassDefFoundError when the library is absent.
        try {
            Statistics.isInitialized();
            statisticsAvailable = true;
        } catch (Throwable e) {
            statisticsAvailable = false;
        }
    }

    /**
     * Static redirect handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    public static void log(int level, Class clazz, String tag, final String logMessage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level), clazz, tag, logMessage}, null, changeQuickRedirect, 3872655)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level), clazz, tag, logMessage}, null, changeQuickRedirect, 3872655);
            return;
        }
        com.dianping.codelog.NovaCodeLog.info(clazz, tag, logMessage);
        // NovaCodeLog gets the raw tag and message, while the level only reaches LogCenter; tag
        // "Nav" with "ok" gives "[Nav] ok", and a null tag leaves the message unchanged.
        String message = (tag != null ? "[" + tag + "] " + logMessage : logMessage);
        LogCenter.log(level, message);
    }

    public static int getSampleRate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4748)) {
            return (int) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4748);
        }
        // Only a positive value overrides the default, so the initial 0 or any negative value set
        // through setSampleRate falls back to SampleRateConfig's default.
        if (sampleRate > 0) {
            return sampleRate;
        }
        return com.dianping.monitor.impl.SampleRateConfig.getDefaultSampleRate();
    }

    public static String getPageKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11941087)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11941087);
        }
        // Without Statistics, the key is the context's simple class name followed by its hash
        // code, e.g. "MainActivity" and 12345 give "MainActivity12345"; a null context yields "".
        if (!statisticsAvailable) {
            return context == null ? "" : context.getClass().getSimpleName() + context.hashCode();
        }
        return AppUtil.generatePageInfoKey(context);
    }

    /**
     * 点击事件数据上传
     */
    public static void reportClick(EventModel eventModel) {
        if (PatchProxy.isSupport(new Object[]{eventModel}, null, changeQuickRedirect, 1409486)) {
            PatchProxy.accessDispatch(new Object[]{eventModel}, null, changeQuickRedirect, 1409486);
            return;
        }
        // The flag guards against a missing library and isInitialized against one not yet set up;
        // if either fails, the event is dropped without notice.
        if (statisticsAvailable && Statistics.isInitialized()) {
            Statistics.getChannel(eventModel.channel)
                    .writeModelClick(eventModel.category, eventModel.action
                            , eventModel.values, eventModel.label);
        }

    }

    /**
     * 查看事件数据上传
     */
    public static void reportView(EventModel eventModel) {
        if (PatchProxy.isSupport(new Object[]{eventModel}, null, changeQuickRedirect, 15441339)) {
            PatchProxy.accessDispatch(new Object[]{eventModel}, null, changeQuickRedirect, 15441339);
            return;
        }
        if (statisticsAvailable && Statistics.isInitialized()) {
            Statistics.getChannel(eventModel.channel)
                    .writeModelView(eventModel.category, eventModel.action
                            , eventModel.values, eventModel.label);
        }

    }

    /**
     * 数据上传监控平台
     */
    public static void reportMetrics(int cityId, MetricData metricData) {
        if (PatchProxy.isSupport(
                new Object[]{cityId, metricData},
                null,
                changeQuickRedirect,
                16663044)) {
            PatchProxy.accessDispatch(new Object[]{cityId, metricData}, null, changeQuickRedirect, 16663044);
            return;
        }
        // metricData itself must be non-null because it is dereferenced here; empty metrics or a
        // missing app context make the call a no-op.
        if ((metricData.metrics == null) || (metricData.metrics.isEmpty())
                || (MapFoundation.getAppContext() == null)) {
            return;
        }
        // A new service is built on every call, so nothing is buffered between reports.
        MetricMonitorService metricBuffer =
                new MetricMonitorService(cityId, MapFoundation.getAppContext());
        if ((metricData.tags != null) && (!metricData.tags.isEmpty())) {
            // Tags are optional; each entry is added one by one under its own key.
            for (String key : metricData.tags.keySet()) {
                metricBuffer.addTags(key, metricData.tags.get(key));
            }
        }
        // Each metric is wrapped in a one-element list, e.g. "load" with 120 becomes
        // putValues("load", [120]).
        for (String key : metricData.metrics.keySet()) {
            metricBuffer.putValues(
                    key, Collections.singletonList(metricData.metrics.get(key)));
        }
        // Sent once, only after all tags and values have been added.
        metricBuffer.report();
    }

    /**
     * 按照采样频率上传监测数据
     */
    public static void reportSampledMetrics(int cityId, MetricData md, double freq) {
        if (PatchProxy.isSupport(
                new Object[]{cityId, md, new Double(freq)},
                null,
                changeQuickRedirect,
                15973835)) {
            PatchProxy.accessDispatch(new Object[]{cityId, md, new Double(freq)}, null, changeQuickRedirect, 15973835);
            return;
        }
        // With freq 0.25, about a quarter of calls reach reportMetrics; freq at or below 0 never
        // does, and freq at or above 1 always does.
        if (shouldSample(freq)) {
            reportMetrics(cityId, md);
        }
    }

    /**
     * 流量数据上传
     */
    public static void reportPv(PvData data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 14803673)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 14803673);
            return;
        }
        // Null data or a missing app context drops the record without reporting.
        if ((data == null)
                || (MapFoundation.getAppContext() == null)) {
            return;
        }
        com.dianping.monitor.impl.DefaultMonitorService monitor =
                new com.dianping.monitor.impl.DefaultMonitorService(MapFoundation.getAppContext()) {

                    // Overrides the union id so every PV record sent through this instance carries
                    // the MapUuid value.
                    @Override
                    public String getUnionid() {
                        return MapUuid.getUuid();
                    }
                };
        // Arguments are positional, so their order must match pv4's parameter list exactly.
        monitor.pv4(
                data.time,
                data.command,
                data.network,
                data.tunnel,
                data.code,
                data.requestBytes,
                data.responseBytes,
                data.responseTime,
                data.ip,
                data.extra,
                data.samplingRate);
    }

    /**
     * 按照采样频率判断是否上传
     */
    public static boolean shouldSample(double freq) {
        if (PatchProxy.isSupport(new Object[]{new Double(freq)}, null, changeQuickRedirect, 15176595)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Double(freq)}, null, changeQuickRedirect, 15176595);
        }
        // nextDouble(0, 1) draws from [0, 1), so freq 1.0 always passes and 0.0 never does; a draw
        // of 0.3 against freq 0.5 passes.
        return ThreadLocalRandom.current().nextDouble(0.0d, 1.0d) < freq;
    }

    /**
     * 日志错误记录
     */
    public static void logError(
            final Class clazz, final String tag, final String logMessage) {
        if (PatchProxy.isSupport(new Object[]{clazz, tag, logMessage}, null, changeQuickRedirect, 3891340)) {
            PatchProxy.accessDispatch(new Object[]{clazz, tag, logMessage}, null, changeQuickRedirect, 3891340);
            return;
        }
        // Same path as log, fixed at Log.ERROR.
        log(Log.ERROR, clazz, tag, logMessage);
    }

    /**
     * 返回未设置的采样率 -1
     */
    public static double getUnsetRate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16145700)) {
            return (double) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16145700);
        }
        // The sentinel -1 is returned as a double; passed to shouldSample, it never passes, since
        // every draw is at least 0.
        return -1;
    }

    public static String nullToEmpty(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 184710)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 184710);
        }
        // Maps null to "" and returns any other value unchanged.
        return value == null ? "" : value;
    }

    /**
     * 不做任何事情
     */
    public static void doNothing(
            final String command,
            final int responseSize,
            final int responseTime,
            final String host,
            final int code) {
    }

    /**
     * 设置采样率
     */
    public static void setSampleRate(int sampleRate) {
        // Has no PatchProxy check, and any int is stored, but getSampleRate only honours values
        // above 0.
        DataCollector.sampleRate = sampleRate;
    }
}
