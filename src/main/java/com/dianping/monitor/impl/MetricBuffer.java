/*
 * Accumulates float lists per metric name, plus string tags, under the object's lock; send takes a
 * snapshot of both and clears them. A buffer built with a sink turns the snapshot into a
 * MetricRecord and leaves delivery to the sink. Any other buffer form-encodes it with the app id,
 * device id and extra text, then posts it to api/metric on the shared BaseMonitor executor. Values
 * and tags added after the snapshot go into the next send.
 */
package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.metric.MetricRecord;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.MetricSink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects metric values and tags, then send() reports them together and clears the buffer.
 */
public class MetricBuffer implements MetricBuilder {

    public final int appId;
    public final Context context;
    public final String deviceId;
    /**
     * Each add appends to that metric's list, so repeated adds under one name grow a single list
     * instead of replacing it.
     */
    public final Map<String, List<Float>> values = new HashMap<>();
    public final Map<String, String> tags = new HashMap<>();
    public final MetricSink sink;
    public String tag = "";
    /** Extra text sent with the values, or null. */
    public String extra;

    public MetricBuffer(int appId, Context context, String deviceId) {
        this.appId = appId;
        this.context = context;
        this.deviceId = deviceId;
        this.sink = null;
    }

    /**
     * A buffer whose reports go to the sink as one record named by the tag, instead of being
     * posted at once.
     */
    public MetricBuffer(int appId, Context context, String tag, MetricSink sink) {
        this.appId = appId;
        this.context = context;
        this.deviceId = "";
        this.tag = tag;
        this.sink = sink;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public MetricBuffer(int appId, Context context) {
        // Delegates to the deviceId constructor with an empty device id, so this buffer has no
        // sink and posts directly.
        this(appId, context, "");
    }

    public MetricBuffer withValues(String metric, List<Float> list) {
        return addValues(metric, list);
    }

    @Override
    public synchronized MetricBuffer addValues(String metric, List<Float> list) {
        List<Float> current = values.get(metric);
        if (current == null) {
            current = new ArrayList<>();
            // The entry is made even when the list is null, so addValues(name, null) alone makes
            // send report that name with an empty list "[]".
            values.put(metric, current);
        }
        if (list != null) {
            current.addAll(list);
        }
        return this;
    }

    @Override
    public synchronized MetricBuffer addTags(String key, String value) {
        // A repeated key replaces the earlier value.
        tags.put(key, value);
        return this;
    }

    @Override
    public void commit() {
        send();
    }

    public void send() {
        send(null);
    }

    /**
     * Sends the buffer; the callback, when given, hears b() on HTTP 200 and a(code, null) otherwise
     * (-1 when the post failed). A buffer bound to a sink hands its record over instead.
     */
    public void send(final MetricSendCallback callback) {
        if (sink != null) {
            // The timestamp is taken when send is called, before the lock is acquired.
            MetricRecord record = new MetricRecord(System.currentTimeMillis(), tag);
            synchronized (this) {
                // With no values, nothing is sent and the callback is not called; the tags are
                // dropped so they don't join a later report.
                if (values.isEmpty()) {
                    tags.clear();
                    return;
                }
                // The lists move into the record: clearing the map (not the lists) leaves them
                // with the record, and later adds start new lists.
                record.values.putAll(values);
                record.tags.putAll(tags);
                values.clear();
                tags.clear();
            }
            // Without a callback, the sink may hold the record for a later batch; with a callback,
            // the record is sent on its own.
            if (callback == null) {
                sink.addMetric(record);
            } else {
                sink.sendMetric(record, callback);
            }
            return;
        }
        final StringBuilder body = new StringBuilder();
        synchronized (this) {
            if (values.isEmpty()) {
                tags.clear();
                return;
            }
            body.append("p=").append(appId).append("&deviceId=").append(BaseMonitor.encode(deviceId));
            // Each metric becomes one parameter holding the name, a colon and the list's text: lat
            // with 1.0 and 2.5 gives lat:[1.0, 2.5] before encoding. Map order is not fixed.
            for (Map.Entry<String, List<Float>> entry : values.entrySet()) {
                body.append("&metric=").append(BaseMonitor.encode(entry.getKey() + ":" + entry.getValue()));
            }
            for (Map.Entry<String, String> entry : tags.entrySet()) {
                body.append("&tag=").append(BaseMonitor.encode(entry.getKey() + ":" + entry.getValue()));
            }
            // Only this path sends extra; a sink-bound buffer's record does not carry it.
            if (extra != null) {
                body.append("&extra=").append(BaseMonitor.encode(extra));
            }
            values.clear();
            tags.clear();
        }
        BaseMonitor.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the callback is called there too. A -1 from
                // post, meaning failure or posting switched off, reaches a(-1, null).
                int code = MonitorUrls.post("api/metric", body.toString());
                if (callback == null) {
                    return;
                }
                if (code == 200) {
                    callback.b();
                } else {
                    callback.a(code, null);
                }
            }
        });
    }
}
