package com.meituan.met.mercury.load.report;

import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One bundle event on the reporter thread: the event is the tag, with its value, and the
 * business, bundle name and version among its fields, sent on the download service's channel.
 */
public class BaseConfig2 extends PriorityRunnable {
    public final String business;
    public final String name;
    public final String version;
    public final String event;
    public final float value;
    public final Map<String, String> optional;

    public BaseConfig2(String business, String name, String version, String event, float value,
                       Map<String, String> optional) {
        this.business = business;
        this.name = name;
        this.version = version;
        this.event = event;
        this.value = value;
        this.optional = optional;
    }

    @Override
    public void run() {
        try {
            Map<String, Object> opts = new HashMap<>();
            if (optional != null) {
                opts.putAll(optional);
            }
            opts.put("bizId", business);
            opts.put("bundleName", name);
            opts.put("bundleVersion", version);
            Log.Builder builder = new Log.Builder("");
            builder.reportChannel("prism-report-ddd").lv4LocalStatus(true).tag(event)
                    .value(value).optional(opts);
            com.meituan.android.common.babel.BabelClient.log(builder.build());
        } catch (Exception e) {
            ReportLogger.logException("DDReporter", "reportBundleEvent", e);
        }
    }
}
