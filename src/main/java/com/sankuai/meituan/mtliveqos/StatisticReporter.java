/*
 * Static reporting API that tags each report with the live type and metric source from its
 * LiveStatistic and forwards it to the matching QosDispatcher method. Apart from
 * reportLegacyEvent, whose body is empty, each method first lets PatchProxy take the call. It then
 * replaces a null extra map with a new one, writes the two tag keys into it and dispatches. Float
 * maps go to reportStatisticMetrics, a MetricData to reportData, a timed event with its duration
 * to reportTimed, and string values to reportStrings or, with a float map as well, to
 * reportFloats.
 */
package com.sankuai.meituan.mtliveqos;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtliveqos.common.QosDispatcher;
import com.sankuai.meituan.mtliveqos.common.QosEventTypes.TimedEvent;
import com.sankuai.meituan.mtliveqos.statistic.LiveStatistic;
import com.sankuai.meituan.mtliveqos.statistic.MetricData;
import com.sankuai.meituan.mtliveqos.statistic.MetricEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务方通过此类上报数据
 */

public class StatisticReporter {
    /**
     * Patch redirect checked at the start of each method that has a body; with no patch for a
     * method, its own code runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Deprecated
     *
     * @param context    上下文
     * @param statistic  包含本次上报中的其他属性
     * @param metricData 本次上报的核心指标数据
     * @param extraData  扩展信息，为空时新建
     * @param bean       未使用
     */
    @Deprecated
    public static void reportLegacyMetrics(Context context, LiveStatistic statistic, Map<String, Float> metricData,
                                           Map<String, String> extraData, Map<String, String> bean) {
        // When PatchProxy supports this method, the call is dispatched with the same arguments and
        // returns early, skipping the code below.
        if (PatchProxy.isSupport(new Object[]{context, statistic, metricData, extraData, bean}, null, changeQuickRedirect, 14635068)) {
            PatchProxy.accessDispatch(new Object[]{context, statistic, metricData, extraData, bean}, null, changeQuickRedirect, 14635068);
            return;
        }

        // A supplied map is written to in place, so the caller's extraData ends up holding the two
        // tag keys, replacing any earlier values under those names.
        if (extraData == null) {
            extraData = new HashMap<>();
        }
        // statistic and its liveType and metricSource must be non-null here, or the call fails
        // with a NullPointerException before anything is dispatched.
        extraData.put("MTLIVE_LIVE_TYPE", String.valueOf(statistic.liveType.getValue()));
        extraData.put("MTLIVE_METRIC_SOURCE", String.valueOf(statistic.metricSource.getValue()));
        // metricData is forwarded as given, null included, with no empty-map fallback.
        QosDispatcher.reportStatisticMetrics(context, statistic, metricData, extraData);
    }

    /**
     * Deprecated，不做任何处理
     *
     * @param context    上下文
     * @param statistic  统计信息
     * @param metricData 统计事件
     * @param bean       扩展信息
     */
    @Deprecated
    public static void reportLegacyEvent(Context context, LiveStatistic statistic, MetricEvent metricData, Map<String, String> bean) {

    }

    /**
     * 上报统计信息
     *
     * @param context    上下文
     * @param statistic  统计信息
     * @param metricData {@link MetricData}类型的统计值
     * @param bean       扩展信息
     */
    public static void reportWithData(Context context, LiveStatistic statistic, MetricData metricData, Map<String,String> bean) {
        if (PatchProxy.isSupport(new Object[]{context, statistic, metricData, bean}, null, changeQuickRedirect, 16307763)) {
            PatchProxy.accessDispatch(new Object[]{context, statistic, metricData, bean}, null, changeQuickRedirect, 16307763);
            return;
        }

        // When bean is null a new map is made, so the dispatcher always receives the tags; a
        // supplied map is filled in place.
        if (bean == null) {
            bean = new HashMap<>();
        }

        bean.put("MTLIVE_LIVE_TYPE", statistic.liveType.getValue());
        bean.put("MTLIVE_METRIC_SOURCE", statistic.metricSource.getValue());

        // The MetricData object goes to QosDispatcher.reportData together with the tagged bean.
        QosDispatcher.reportData(context, statistic, metricData, bean);
    }

    /**
     * Deprecated
     *
     * @param context    上下文
     * @param statistic  统计信息
     * @param metricData 计时事件类型
     * @param delta      时长
     * @param bean       扩展信息
     */
    @Deprecated
    public static void reportTimed(Context context, LiveStatistic statistic, TimedEvent metricData, long delta, Map<String, String> bean) {
        // delta is boxed into a Long because the PatchProxy argument array holds only objects.
        if (PatchProxy.isSupport(new Object[]{context, statistic, metricData, new Long(delta), bean}, null, changeQuickRedirect, 16730574)) {
            PatchProxy.accessDispatch(new Object[]{context, statistic, metricData, new Long(delta), bean}, null, changeQuickRedirect, 16730574);
            return;
        }

        bean = bean == null ? new HashMap<>() : bean;
        bean.put("MTLIVE_LIVE_TYPE", String.valueOf(statistic.liveType.getValue()));
        bean.put("MTLIVE_METRIC_SOURCE", String.valueOf(statistic.metricSource.getValue()));
        // delta is passed on without any range check, so zero or negative durations reach the
        // dispatcher unchanged.
        QosDispatcher.reportTimed(context, statistic, metricData, delta, bean);
    }

    /**
     * 上报统计信息
     *
     * @param context    上下文
     * @param statistic  统计信息
     * @param metricData 字符串类型的统计值
     * @param timeTag    时间标记
     * @param bean       扩展信息
     */
    public static void reportWithStrings(Context context, LiveStatistic statistic, String metricData, String timeTag, Map<String, String> bean) {
        if (PatchProxy.isSupport(new Object[]{context, statistic, metricData, timeTag, bean}, null, changeQuickRedirect, 11602916)) {
            PatchProxy.accessDispatch(new Object[]{context, statistic, metricData, timeTag, bean}, null, changeQuickRedirect, 11602916);
            return;
        }
        // The if has no braces and covers only the assignment on the next line; the two puts below
        // run either way.
        if (bean == null)
            bean = new HashMap<>();

        bean.put("MTLIVE_LIVE_TYPE", String.valueOf(statistic.liveType.getValue()));
        bean.put("MTLIVE_METRIC_SOURCE", String.valueOf(statistic.metricSource.getValue()));
        // metricData and timeTag are forwarded as plain strings, with no parsing or null check
        // here.
        QosDispatcher.reportStrings(context, statistic, metricData, timeTag, bean);
    }

    /**
     * 上报统计信息
     *
     * @param context      上下文
     * @param statistic    统计信息
     * @param metricData   字符串类型的统计值
     * @param timeTag      时间标记
     * @param metricDatas1 Map<String,Float> 类型的统计值
     * @param bean         扩展信息
     */
    public static void reportWithFloats(Context context, LiveStatistic statistic, String metricData, String timeTag, Map<String, Float> metricDatas1, Map<String, String> bean) {
        if (PatchProxy.isSupport(new Object[]{context, statistic, metricData, timeTag, metricDatas1, bean}, null, changeQuickRedirect, 12440309)) {
            PatchProxy.accessDispatch(new Object[]{context, statistic, metricData, timeTag, metricDatas1, bean}, null, changeQuickRedirect, 12440309);
            return;
        }
        bean = bean == null ? new HashMap<>() : bean;
        bean.put("MTLIVE_LIVE_TYPE", String.valueOf(statistic.liveType.getValue()));
        bean.put("MTLIVE_METRIC_SOURCE", String.valueOf(statistic.metricSource.getValue()));
        // The string value and the float map metricDatas1 travel together in one reportFloats
        // call; neither is checked for null here.
        QosDispatcher.reportFloats(context, statistic, metricData, timeTag, metricDatas1, bean);
    }

    /**
     * 上报统计信息
     *
     * @param context    上下文
     * @param statistic  统计信息
     * @param metricData Map<String,Float> 类型的统计值
     * @param bean       扩展信息
     */
    public static void reportFloatMetrics(Context context, LiveStatistic statistic, Map<String, Float> metricData, Map<String, String> bean) {
        if (PatchProxy.isSupport(new Object[]{context, statistic, metricData, bean}, null, changeQuickRedirect, 13181722)) {
            PatchProxy.accessDispatch(new Object[]{context, statistic, metricData, bean}, null, changeQuickRedirect, 13181722);
            return;
        }
        // The same null fallback and in-place tagging as the other methods, so a caller's bean is
        // modified.
        if (bean == null) {
            bean = new HashMap<>();
        }
        bean.put("MTLIVE_LIVE_TYPE", String.valueOf(statistic.liveType.getValue()));
        bean.put("MTLIVE_METRIC_SOURCE", String.valueOf(statistic.metricSource.getValue()));
        // This ends at the same dispatcher method as reportLegacyMetrics, so both give the same
        // report for the same statistic, metrics and extra map.
        QosDispatcher.reportStatisticMetrics(context, statistic, metricData, bean);
    }
}
