/*
 * Acts as the process-wide metric reporter. getInstance lazily builds one instance, whose
 * constructor fixes the common header fields and registers it with MetricRegistry, and then init
 * starts its MetricAggregator. addMetric, sendMetric, flush and getValue each forward to that
 * aggregator. The class is handed to the aggregator as its MetricSerializer and supplies serialize
 * and buildUrl. serialize joins commonParams with a batch of records, and buildUrl puts the
 * resulting string into the p query parameter of the target address.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.net.Uri;

import com.dianping.monitor.AppInfo;
import com.dianping.monitor.MonitorLog;
import com.dianping.monitor.metric.MetricAggregator;
import com.dianping.monitor.metric.MetricEncoder;
import com.dianping.monitor.metric.MetricRecord;
import com.dianping.monitor.metric.MetricRegistry;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.MetricSink;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CatMetricReporter implements MetricAggregator.MetricSerializer, MetricSink {
    public static final String TAG = "CatMetric/V3";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int PROTOCOL_VERSION = 1;
    public static final int METRIC_VERSION = 3;
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads see the
     * reference only after it is written.
     */
    public static volatile CatMetricReporter instance;
    /**
     * Copied once when the class loads, so later changes to BaseMonitor.DEBUG are not seen here.
     */
    public static boolean debug = BaseMonitor.DEBUG;

    /**
     * Holds, in this order, the protocol version, app id, platform name and app version. The same
     * list is passed to every serialize call.
     */
    public List<String> commonParams;
    public MetricAggregator sender;

    public CatMetricReporter(Context context) {
        Object[] objArr = new Object[1];
        objArr[0] = context;
        ChangeQuickRedirect changeQuickRedirect = CatMetricReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1091529)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1091529);
            // When the constructor is redirected, this return leaves commonParams and sender
            // unset.
            return;
        }
        commonParams = new ArrayList<String>();
        commonParams.add(String.valueOf(PROTOCOL_VERSION));
        commonParams.add(String.valueOf(AppInfo.getAppId(context)));
        commonParams.add(AppInfo.getPlatformName());
        commonParams.add(AppInfo.getAppVersion());
        // The aggregator receives this object as its serializer and false as its second argument.
        this.sender = new MetricAggregator(this, false);
        MetricRegistry.getInstance().register(this);
    }

    public static CatMetricReporter getInstance(Context context) {
        ChangeQuickRedirect changeQuickRedirect = CatMetricReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16071895)) {
            return (CatMetricReporter) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16071895);
        }
        // Double-checked locking. Only the call that creates the instance uses its context; later
        // calls get the same object whatever context they pass.
        if (instance == null) {
            synchronized (CatMetricReporter.class) {
                if (instance == null) {
                    instance = new CatMetricReporter(context);
                    // Runs inside the lock, so the aggregator is started only once, for the
                    // instance just created.
                    instance.init();
                }
            }
        }
        return instance;
    }

    @Override
    public String serialize(List<MetricRecord> list) {
        ChangeQuickRedirect changeQuickRedirect = CatMetricReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, 7844020)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, 7844020);
        }
        // MetricEncoder builds the payload from the fixed header list and the given records; the
        // result is logged before it is returned.
        String data = MetricEncoder.buildPayload(commonParams, list);
        MonitorLog.log(TAG, "metric send data: " + data);
        return data;
    }

    // A null url falls back to the default metric endpoint with the protocol version appended.
    @Override
    public String buildUrl(String data, String unionId, String url) {
        Uri.Builder builder;
        ChangeQuickRedirect changeQuickRedirect = CatMetricReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{data, unionId, url}, this, changeQuickRedirect, 5545348)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, unionId, url}, this, changeQuickRedirect, 5545348);
        }
        if (url == null) {
            // Example: with url null, data "X" and unionId "u", the result is the metric URL
            // followed by v=3, then p=X, then unionId=u. Uri.Builder encodes each value.
            builder = Uri.parse(MonitorUrls.getMetricUrl()).buildUpon().appendQueryParameter("v", String.valueOf(METRIC_VERSION));
        } else {
            // A caller-supplied url keeps its own query and gets no v parameter.
            builder = Uri.parse(url).buildUpon();
        }
        builder.appendQueryParameter("p", data);
        if (unionId != null) {
            builder.appendQueryParameter("unionId", unionId);
        }
        String url2 = builder.toString();
        MonitorLog.log(TAG, "metric url: " + url2);
        return url2;
    }

    @Override
    public int getValue(String key) {
        ChangeQuickRedirect changeQuickRedirect = CatMetricReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 3108964)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 3108964)).intValue();
        }
        // The count lives in the aggregator; this class keeps no totals of its own.
        return this.sender.getValue(key);
    }

    @Override
    public void addMetric(MetricRecord record) {
        ChangeQuickRedirect changeQuickRedirect = CatMetricReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 8660464)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 8660464);
            return;
        }
        this.sender.addMetric(record);
    }

    @Override
    public void sendMetric(MetricRecord record, MetricSendCallback callback) {
        ChangeQuickRedirect changeQuickRedirect = CatMetricReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{record, callback}, this, changeQuickRedirect, 627129)) {
            PatchProxy.accessDispatch(new Object[]{record, callback}, this, changeQuickRedirect, 627129);
            return;
        }
        this.sender.sendMetric(record, callback);
    }

    @Override
    public void flush() {
        ChangeQuickRedirect changeQuickRedirect = CatMetricReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8027317)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8027317);
            return;
        }
        this.sender.flush();
    }

    public final void init() {
        ChangeQuickRedirect changeQuickRedirect = CatMetricReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3560052)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3560052);
            return;
        }
        // Must follow construction, because the constructor only creates the aggregator and does
        // not start it.
        this.sender.start();
    }
}
