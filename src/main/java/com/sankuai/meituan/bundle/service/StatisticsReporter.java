package com.sankuai.meituan.bundle.service;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends bundle install timings to the metrics channel.
 */
public class StatisticsReporter {

    /** Reports one timing (milliseconds) under the event name, with the given properties. */
    public static void report(String event, Map<String, String> props, long costTime) {
        Map<String, Object> optional = new HashMap<>();
        if (props != null) {
            optional.putAll(props);
        }
        Log.Builder builder = new Log.Builder("")
                .tag(event)
                .value(costTime)
                .optional(optional);
        BabelLogger.log(builder.build());
    }
}
