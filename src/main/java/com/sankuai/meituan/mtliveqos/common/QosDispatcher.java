/*
 * Every public report method funnels into dispatch, and each one picks the type and key. Five of
 * them use MTLiveQos for both, report passes the caller's own type and key, reportTimed keys by
 * the event name, and reportMap keys by the given code. The callback map is static and concurrent,
 * so one trimmed key has at most one callback and a later registration replaces the earlier one.
 */
package com.sankuai.meituan.mtliveqos.common;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.sankuai.meituan.mtliveqos.QosConfig;
import com.sankuai.meituan.mtliveqos.common.QosEventTypes.TimedEvent;
import com.sankuai.meituan.mtliveqos.statistic.LiveStatistic;
import com.sankuai.meituan.mtliveqos.statistic.MetricData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns each report into one record (the statistic's and the app's tags, the caller's extra tags,
 * the metric values), hands it to the callbacks registered for its key, and sends it through
 * Babel while QosConfig.sendEnabled is on.
 */
public class QosDispatcher {
    public static final String DEFAULT_TYPE = "MTLiveQos";
    public static final String METRIC_STRING_KEY = "MTLIVE_METRIC_STRING";
    public static final String TIME_TAG_KEY = "MTLIVE_TIME_TAG";

    /**
     * ConcurrentHashMap takes no null keys or values. That is why keys pass through formatKey and
     * why registering a null callback removes the entry instead.
     */
    private static final Map<String, QosCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * Null becomes empty and surrounding whitespace is stripped, so " live " and "live" share one
     * callback. An empty key still reaches a callback but is never sent.
     */
    public static String formatKey(String key) {
        return key == null ? "" : key.trim();
    }

    public static void registerCallback(String key, QosCallback callback) {
        if (callback == null) {
            callbacks.remove(formatKey(key));
        } else {
            callbacks.put(formatKey(key), callback);
        }
    }

    public static void report(Context context, String type, String key, LiveStatistic statistic,
                              Map<String, Float> metrics, Map<String, String> extra) {
        dispatch(type, key, statistic, metrics, extra);
    }

    public static void reportMetrics(Context context, LiveStatistic statistic, Map<String, Float> metrics,
                                     Map<String, String> extra) {
        dispatch(DEFAULT_TYPE, DEFAULT_TYPE, statistic, metrics, extra);
    }

    public static void reportStatisticMetrics(Context context, LiveStatistic statistic, Map<String, Float> metrics,
                                              Map<String, String> extra) {
        reportMetrics(context, statistic, metrics, extra);
    }

    public static void reportData(Context context, LiveStatistic statistic, MetricData data, Map<String, String> extra) {
        // A null MetricData turns into an empty metric map inside dispatch rather than failing.
        dispatch(DEFAULT_TYPE, DEFAULT_TYPE, statistic, data == null ? null : data.values, extra);
    }

    public static void reportStrings(Context context, LiveStatistic statistic, String metric, String timeTag,
                                     Map<String, String> extra) {
        reportFloats(context, statistic, metric, timeTag, null, extra);
    }

    public static void reportFloats(Context context, LiveStatistic statistic, String metric, String timeTag,
                                    Map<String, Float> metrics, Map<String, String> extra) {
        // When extra is given, it is written into directly. The caller's own map therefore gains
        // the metric string and time tag.
        Map<String, String> tags = extra == null ? new HashMap<String, String>() : extra;
        // reportStrings arrives here with null metrics, so its record carries tags only. A null
        // metric or timeTag is stored as a null tag value.
        tags.put(METRIC_STRING_KEY, metric);
        tags.put(TIME_TAG_KEY, timeTag);
        dispatch(DEFAULT_TYPE, DEFAULT_TYPE, statistic, metrics, tags);
    }

    public static void reportTimed(Context context, LiveStatistic statistic, TimedEvent event, long delta,
                                   Map<String, String> extra) {
        // A null event is dropped before dispatch, so it reaches neither the callbacks nor Babel.
        if (event == null) {
            return;
        }
        Map<String, Float> metrics = new HashMap<>();
        // delta becomes a float metric named after the event; 1500 gives 1500.0. A float holds
        // whole numbers exactly only up to 2^24, which is 16777216, so larger deltas get rounded.
        metrics.put(event.name, (float) delta);
        dispatch(DEFAULT_TYPE, event.name, statistic, metrics, extra);
    }

    public static void reportMap(Context context, Map<String, String> data, String code) {
        // With no statistic the tags are just the app fields plus data, and code serves as both
        // the callback key and the Babel key.
        dispatch(DEFAULT_TYPE, code, null, null, data);
    }

    private static void dispatch(String type, String key, LiveStatistic statistic, Map<String, Float> metrics,
                                 Map<String, String> extra) {
        String formatted = formatKey(key);
        // Without a statistic the record starts from an empty tag map.
        Map<String, String> tags = statistic == null ? new HashMap<String, String>() : statistic.toTags();
        QosInfo info = QosConfig.getReporter();
        // The reporter is optional. When it is absent the four app tags are simply left out.
        if (info != null) {
            tags.put("MTLIVE_APP_ID", String.valueOf(info.getAppId()));
            tags.put("MTLIVE_APP_KEY", info.getAppKey());
            tags.put("MTLIVE_UUID", info.getUUID());
            tags.put("MTLIVE_USER_ID", info.getUserId());
        }
        // Extra tags go in after the statistic and app tags, so an extra with the same name
        // replaces them.
        if (extra != null) {
            tags.putAll(extra);
        }
        Map<String, Float> values = metrics == null ? new HashMap<String, Float>() : metrics;
        QosCallback callback = callbacks.get(formatted);
        if (callback != null) {
            // Callbacks run on the reporting thread before the send check. They therefore see
            // every report, even while sending is off or the key is empty.
            callback.onReport(formatted, values, tags);
        }
        // Sending stops here when QosConfig.sendEnabled is false or the trimmed key is empty.
        if (!QosConfig.sendEnabled || TextUtils.isEmpty(formatted)) {
            return;
        }
        // Metric values are added after the tags, so a metric with a tag's name replaces that tag.
        // "type" is added last and overrides both.
        Map<String, Object> optional = new HashMap<>();
        optional.putAll(tags);
        optional.putAll(values);
        optional.put("type", type);
        // The trimmed key becomes the Babel key. The type is passed twice, once as the second
        // argument and once inside the map.
        Babel.log(formatted, type, optional);
    }
}
