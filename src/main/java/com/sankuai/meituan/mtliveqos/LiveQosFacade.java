/*
 * Static entry points that hand QoS reports to QosDispatcher. Each method first lets PatchProxy
 * take over the call, then prepares its arguments and forwards them. reportDefault builds an empty
 * LiveStatistic with empty metric and extra maps. The two statistic-based methods replace a null
 * extra map and stamp the live type and metric source into it. reportMap forwards its arguments
 * untouched, and no state is kept here beyond the patch redirect field.
 */
package com.sankuai.meituan.mtliveqos;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtliveqos.common.QosDispatcher;
import com.sankuai.meituan.mtliveqos.statistic.LiveStatistic;

import java.util.HashMap;
import java.util.Map;

public class LiveQosFacade {
    /**
     * Patch redirect read by every PatchProxy check in this class; while it holds no patch for a
     * method, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 以空的统计信息和空的指标数据上报
     *
     * @param context 上下文
     * @param type    本次上报对应的类型
     * @param key     本次上报的key
     */
    public static void reportDefault(@NonNull Context context, @NonNull String type, @NonNull String key) {
        // When PatchProxy supports this method, the call goes to accessDispatch with the same
        // arguments and returns at once, so none of the code below runs.
        if (PatchProxy.isSupport(new Object[]{context, type, key}, null, changeQuickRedirect, 8037328)) {
            PatchProxy.accessDispatch(new Object[]{context, type, key}, null, changeQuickRedirect, 8037328);
            return;
        }
        // New maps are made on every call, so separate reports never share a mutable map; the
        // metrics map stays empty, so only the type, key and a blank statistic are reported.
        Map<String, String> bean = new HashMap<>();
        Map<String, Float> mMetrics = new HashMap<>();
        QosDispatcher.report(context, type, key, new LiveStatistic(), mMetrics, bean);
    }

    /**
     * 上报统计信息，直播类型与指标来源会写入 extraData
     *
     * @param context    上下文
     * @param type       本次上报对应的类型
     * @param key        本次上报的key
     * @param statistic  包含本次上报中的其他属性
     * @param metricData 本次上报的核心指标数据，为空时使用空表
     * @param extraData  扩展信息，为空时新建
     */
    public static void reportWithStatistic(Context context, String type, String key,
                                           LiveStatistic statistic, Map<String, Float> metricData,
                                           Map<String, String> extraData) {
        if (PatchProxy.isSupport(new Object[]{context, type, key, statistic, metricData, extraData}, null, changeQuickRedirect, 11447822)) {
            PatchProxy.accessDispatch(new Object[]{context, type, key, statistic, metricData, extraData}, null, changeQuickRedirect, 11447822);
            return;
        }

        // Null maps become new empty ones, so the puts below and the dispatcher always get a map;
        // a supplied extraData is used as is, so the caller's map gains the two keys below and
        // loses any earlier values under them.
        Map<String, Float> mMetrics = metricData == null ? new HashMap<>() : metricData;
        Map<String, String> bean = extraData == null ? new HashMap<>() : extraData;
        // statistic and its liveType and metricSource must be non-null because they are read here;
        // each value is stored in string form, e.g. a getValue() of 2 is stored as "2".
        bean.put("MTLIVE_LIVE_TYPE", String.valueOf(statistic.liveType.getValue()));
        bean.put("MTLIVE_METRIC_SOURCE", String.valueOf(statistic.metricSource.getValue()));
        QosDispatcher.report(context, type, key, statistic, mMetrics, bean);
    }

    /**
     * 上报统计信息，直播类型与指标来源会写入 extraData
     *
     * @param context    上下文
     * @param statistic  包含本次上报中的其他属性
     * @param metricData 本次上报的核心指标数据
     * @param extraData  扩展信息，为空时新建
     */
    public static void reportMetrics(Context context, LiveStatistic statistic, Map<String, Float> metricData,
                                     Map<String, String> extraData) {
        if (PatchProxy.isSupport(new Object[]{context, statistic, metricData, extraData}, null, changeQuickRedirect, 1555372)) {
            PatchProxy.accessDispatch(new Object[]{context, statistic, metricData, extraData}, null, changeQuickRedirect, 1555372);
            return;
        }

        // Only extraData gets a fallback here; metricData goes to QosDispatcher.reportMetrics as
        // given, even when null, unlike reportWithStatistic, which swaps null for an empty map.
        Map<String, String> bean = extraData == null ? new HashMap<>() : extraData;
        bean.put("MTLIVE_LIVE_TYPE", String.valueOf(statistic.liveType.getValue()));
        bean.put("MTLIVE_METRIC_SOURCE", String.valueOf(statistic.metricSource.getValue()));
        QosDispatcher.reportMetrics(context, statistic, metricData, bean);
    }

    /**
     * @param context 上下文
     * @param dataMap 需要上报的数据
     * @param code    事件Code
     */
    public static void reportMap(@NonNull Context context, @NonNull Map<String, String> dataMap, @NonNull String code) {
        if (PatchProxy.isSupport(new Object[]{context, dataMap, code}, null, changeQuickRedirect, 5472905)) {
            PatchProxy.accessDispatch(new Object[]{context, dataMap, code}, null, changeQuickRedirect, 5472905);
            return;
        }
        // The map and code pass straight through, without the live type or metric source keys the
        // other methods add.
        QosDispatcher.reportMap(context, dataMap, code);
    }
}
