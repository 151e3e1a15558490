package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.metric.MetricSendCallback;

import java.util.List;

/**
 * The metric buffer of a monitor: putValues adds values, report sends them, report(callback) also
 * tells the result.
 */
public class MetricMonitorService extends MetricBuffer implements MetricMonitor {

    public MetricMonitorService(int appId, Context context) {
        super(appId, context);
    }

    public MetricMonitorService(int appId, Context context, String deviceId) {
        super(appId, context, deviceId);
    }

    @Override
    public MetricMonitorService addTags(String key, String value) {
        super.addTags(key, value);
        return this;
    }

    @Override
    public MetricMonitorService putValues(String key, List<Float> values) {
        addValues(key, values);
        return this;
    }

    /** The extra text the report carries (such as its timestamp). */
    public MetricMonitorService setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public void report() {
        send();
    }

    public void report(MetricSendCallback callback) {
        send(callback);
    }
}
