package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.metric.MetricSendCallback;

import java.util.List;

/**
 * The metric buffer under its short names: c adds values, i sends, g sends and reports the result.
 */
public class o extends MetricBuffer implements n {

    public o(int appId, Context context) {
        super(appId, context);
    }

    public o(int appId, Context context, String deviceId) {
        super(appId, context, deviceId);
    }

    @Override
    public o addTags(String key, String value) {
        super.addTags(key, value);
        return this;
    }

    @Override
    public o c(String key, List<Float> values) {
        addValues(key, values);
        return this;
    }

    /** The extra text the report carries (such as its timestamp). */
    public o e(String extra) {
        this.extra = extra;
        return this;
    }

    public void i() {
        send();
    }

    public void g(MetricSendCallback callback) {
        send(callback);
    }
}
