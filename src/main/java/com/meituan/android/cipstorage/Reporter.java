package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The storage governance's state and reporting: the app context, the master switch, the
 * strategy config from the remote config, the worker that the clean and report tasks run on,
 * and the reports themselves, sent as logs of the log reporter.
 */
public class Reporter {

    public static volatile Context context;
    /** The governance switch; setLowFreqAndStorage is ignored while it is off. */
    public static volatile boolean enabled;
    /** When set, the metrics log stays off whatever the config says. */
    public static volatile boolean logDisabled;
    public static volatile StrategyConfig strategyConfig = new StrategyConfig(null);
    public static final CipsScheduler scheduler = new CipsScheduler("cips-reporter");

    /**
     * Reports value under key; subKey, the tags and details go with it. realTime sends it at
     * once, channel is the report channel.
     */
    public static void report(String key, String subKey, long value, Map<String, Object> tags, boolean realTime, String channel, String details) {
        Map<String, Object> optional = tags == null ? new HashMap<String, Object>() : new HashMap<>(tags);
        if (subKey != null && subKey.length() > 0) {
            optional.put("subKey", subKey);
        }
        Log log = new Log.Builder(details).tag(key).value(value).optional(optional).reportChannel(channel).build();
        if (realTime) {
            BabelClient.logRealTime(log);
        } else {
            BabelClient.log(log);
        }
    }

    /**
     * Reports the size a clean task of kind type removed, with its figures by name.
     */
    public static void report(String type, long value, Map<String, Long> info) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("type", type);
        if (info != null) {
            tags.putAll(info);
        }
        report("cipsm.clean." + type, "", value, tags, false, "m2", null);
    }
}
