/*
 * Collects MRN metric records and turns them into upload URLs. getInstance keeps one shared
 * manager, creating it under a class lock; the constructor builds six common tags, wraps the
 * manager in a MetricAggregator and registers it with MetricRegistry, and getInstance then starts
 * the aggregator. As a MetricSink it forwards add, send, flush and getValue to that aggregator. As
 * the aggregator's serializer it encodes record lists with MetricEncoder.buildPayload and puts the
 * payload in the p query parameter of the metric URL. Every method first offers its call to
 * PatchProxy.
 */
package com.dianping.monitor.mrn;

import android.content.Context;
import android.net.Uri;

import com.dianping.monitor.AppInfo;
import com.dianping.monitor.MonitorLog;
import com.dianping.monitor.impl.BaseMonitor;
import com.dianping.monitor.impl.MonitorUrls;
import com.dianping.monitor.metric.MetricAggregator;
import com.dianping.monitor.metric.MetricEncoder;
import com.dianping.monitor.metric.MetricRecord;
import com.dianping.monitor.metric.MetricRegistry;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.MetricSink;
import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MrnMetricManager implements MetricAggregator.MetricSerializer, MetricSink {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int SCHEMA_VERSION = 1;
    public static final String TAG = "CatMetric/Mrn";
    /**
     * Tag list passed to Logan with every serialized payload.
     */
    public static final String[] logTags = {"mrnmetrics"};
    public static boolean debugEnabled = BaseMonitor.DEBUG;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly built manager.
     */
    public static volatile MrnMetricManager instance;
    public MetricAggregator aggregator;
    /**
     * Six values in a fixed order: platform name, app version, system version, model, MRN version
     * and env. The payload carries them by position only, with no keys.
     */
    public List<String> commonTags;

    /**
     * This class keeps no metric state of its own; add, send, flush and getValue all forward to
     * the aggregator.
     */
    @Override // com.dianping.monitor.metric.MetricSink
    public void addMetric(MetricRecord metric) {
        Object[] objArr = {metric};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13135128)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13135128);
        } else {
            this.aggregator.addMetric(metric);
        }
    }

    /**
     * Only the first call's arguments count; later calls with another mrnVersion or env get the
     * existing manager unchanged.
     */
    public static MrnMetricManager getInstance(Context context, String mrnVersion, String env) {
        Object[] objArr = {context, mrnVersion, env};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13651246)) {
            return (MrnMetricManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13651246);
        }
        if (instance == null) {
            synchronized (MrnMetricManager.class) {
                if (instance == null) {
                    instance = new MrnMetricManager(context, mrnVersion, env);
                    // Started exactly once, right after creation, while the class lock is held.
                    instance.start();
                }
            }
        }
        return instance;
    }

    /**
     * When a patch handles the constructor it returns before any field is set; otherwise the tags
     * are built first and registration with MetricRegistry comes last, once every field is set.
     */
    public MrnMetricManager(Context context, String mrnVersion, String env) {
        Object[] objArr = {context, mrnVersion, env};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13708048)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13708048);
            return;
        }
        this.commonTags = new ArrayList<>();
        this.commonTags.add(AppInfo.getPlatformName());
        this.commonTags.add(AppInfo.getAppVersion(context));
        this.commonTags.add(AppInfo.getSystemVersion());
        this.commonTags.add(AppInfo.getModel());
        this.commonTags.add(AppInfo.normalize(mrnVersion));
        this.commonTags.add(AppInfo.normalize(env));
        // The aggregator receives this manager as its serializer, so it can call serialize and
        // buildUrl on it.
        this.aggregator = new MetricAggregator(this, true);
        MetricRegistry.getInstance().register(this);
    }

    @Override // com.dianping.monitor.metric.MetricSink
    public void sendMetric(MetricRecord metric, MetricSendCallback callback) {
        Object[] objArr = {metric, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12347710)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12347710);
        } else {
            this.aggregator.sendMetric(metric, callback);
        }
    }

    @Override // com.dianping.monitor.metric.MetricSink
    public void flush() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2097752)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2097752);
        } else {
            this.aggregator.flush();
        }
    }

    @Override // com.dianping.monitor.metric.MetricSink
    public int getValue(String metricName) {
        Object[] objArr = {metricName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Delegates to its own aggregator, which uses this class as its serializer, so a
        // getValue back into the serializer would recurse without end.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4092155) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4092155)).intValue() : this.aggregator.getValue(metricName);
    }

    @Override // com.dianping.monitor.metric.MetricAggregator.MetricSerializer
    public String serialize(List<MetricRecord> metrics) {
        Object[] objArr = {metrics};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9027895)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9027895);
        }
        // The payload is encoded once, then logged, written to Logan under logTags and returned
        // unchanged.
        String content = MetricEncoder.buildPayload(this.commonTags, metrics);
        MonitorLog.log(TAG, "mrn metric send data: " + content);
        Logan.w(content, 5, logTags);
        return content;
    }

    @Override // com.dianping.monitor.metric.MetricAggregator.MetricSerializer
    public String buildUrl(String content, String metricName, String url) {
        Object[] objArr = {content, metricName, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6135102)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6135102);
        }
        Uri.Builder builder;
        if (url == null) {
            builder = Uri.parse(MonitorUrls.getMetricUrl()).buildUpon();
            builder.appendQueryParameter("v", String.valueOf(1));
        } else {
            builder = Uri.parse(url).buildUpon();
        }
        builder.appendQueryParameter("p", content);
        if (metricName != null) {
            builder.appendQueryParameter("unionId", metricName);
        }
        String builtUrl = builder.toString();
        MonitorLog.log(TAG, "metric url: " + builtUrl);
        return builtUrl;
    }

    /**
     * Final; getInstance calls it once on each newly created manager.
     */
    public final void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16434259)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16434259);
        } else {
            this.aggregator.start();
        }
    }
}
