/*
 * Sends one named event as a QoS report of type MTLiveEvent. The report has no metrics and carries
 * the content as one extra tag.
 */
package com.sankuai.meituan.mtliveqos;

import android.content.Context;

import com.sankuai.meituan.mtliveqos.common.QosDispatcher;
import com.sankuai.meituan.mtliveqos.statistic.LiveStatistic;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one named event with its JSON content as a QoS report.
 */
public class EventBus {
    public static final String EVENT_TYPE = "MTLiveEvent";

    public static void reportEvent(Context context, LiveStatistic statistic, String eventName, String content) {
        Map<String, String> extra = new HashMap<>();
        // The content goes in the extra map. Extras are merged last in dispatch, so this tag
        // overrides any statistic or app tag that has the same name.
        extra.put("MTLIVE_EVENT_CONTENT", content);
        // An empty metrics map is passed; dispatch would treat null the same way, by substituting
        // an empty map.
        QosDispatcher.report(context, EVENT_TYPE, eventName, statistic, new HashMap<String, Float>(), extra);
    }
}
