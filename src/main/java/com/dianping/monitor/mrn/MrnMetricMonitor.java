/*
 * Gives callers one object for building and sending MRN metrics. Builder calls set the name, tags
 * and values, and reporter calls add counts, samples and timers or send, batch, send all and
 * clear; each forwards to a single MetricBuffer. The constructor decides where that buffer
 * delivers: to the shared MrnMetricManager when MonitorConfig enables aggregation, or to the
 * MetricStorage singleton otherwise. In the second case it also puts six identifying tags on the
 * buffer itself. Builder methods return this so calls can chain.
 */
package com.dianping.monitor.mrn;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.monitor.AppInfo;
import com.dianping.monitor.MonitorConfig;
import com.dianping.monitor.impl.MetricBuilder;
import com.dianping.monitor.impl.MetricBuffer;
import com.dianping.monitor.impl.MetricReporter;
import com.dianping.monitor.impl.MetricStorage;
import com.dianping.monitor.metric.MetricSendCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MrnMetricMonitor implements MetricBuilder, MetricReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor; the tags, name and values set through the builder methods
     * land in the same buffer that the send methods use.
     */
    public MetricBuffer buffer;

    @Override // com.dianping.monitor.impl.MetricReporter
    public void addCount(String metricName, Float... values) {
        Object[] objArr = {metricName, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15778842)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15778842);
        } else {
            this.buffer.addCount(metricName, values);
        }
    }

    @Override // com.dianping.monitor.impl.MetricReporter
    public void addSample(String metricName, Float... values) {
        Object[] objArr = {metricName, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12384745)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12384745);
        } else {
            this.buffer.addSample(metricName, values);
        }
    }

    @Override // com.dianping.monitor.impl.MetricReporter
    public void addTimer(String metricName, Float... values) {
        Object[] objArr = {metricName, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12899808)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12899808);
        } else {
            this.buffer.addTimer(metricName, values);
        }
    }

    @Override // com.dianping.monitor.impl.MetricBuilder
    public MetricBuilder addTags(String key, String value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3077772)) {
            return (MetricBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3077772);
        }
        this.buffer.addTags(key, value);
        return this;
    }

    @Override // com.dianping.monitor.impl.MetricBuilder
    public MetricBuilder addValues(String key, List<Float> values) {
        Object[] objArr = {key, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4902042)) {
            return (MetricBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4902042);
        }
        this.buffer.addValues(key, values);
        return this;
    }

    @Override // com.dianping.monitor.impl.MetricBuilder
    public MetricBuilder setMetricName(String metricName) {
        Object[] objArr = {metricName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10602719)) {
            return (MetricBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10602719);
        }
        this.buffer.setMetricName(metricName);
        return this;
    }

    /**
     * appVersion is passed on as the manager's mrnVersion and tagged mrn_version, and sysVersion
     * becomes env; the app_version and system_version tags come from AppInfo instead. A patched
     * constructor returns before buffer is set.
     */
    public MrnMetricMonitor(int requestCode, Context context, String os, String appVersion, String sysVersion) {
        Object[] objArr = {new Integer(requestCode), context, os, appVersion, sysVersion};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1544282)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1544282);
            return;
        }
        // The buffer's sink is the shared MrnMetricManager when aggregation is on, or else the
        // MetricStorage singleton; with aggregation, the first monitor also creates and starts the
        // manager.
        this.buffer = new MetricBuffer(requestCode, context, os, MonitorConfig.useMetricAggregation() ? MrnMetricManager.getInstance(context, appVersion, sysVersion) : MetricStorage.getInstance(context));
        // With aggregation the manager already carries these values as common tags
        if (!MonitorConfig.useMetricAggregation()) {
            // Goes through the public addTags, so these tags take the same path, patch check
            // included, as tags a caller adds.
            addTags("platform", AppInfo.getPlatform());
            addTags("app_version", AppInfo.getAppVersion(context));
            addTags("system_version", AppInfo.getSystemVersion());
            addTags("model", AppInfo.getModel());
            addTags("mrn_version", AppInfo.normalize(appVersion));
            addTags("env", AppInfo.normalize(sysVersion));
        }
    }

    @Override // com.dianping.monitor.impl.MetricReporter
    public void send(@NonNull Object tags, MetricSendCallback callback) {
        Object[] objArr = {tags, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8823183)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8823183);
        } else {
            this.buffer.send(tags, callback);
        }
    }

    @Override // com.dianping.monitor.impl.MetricReporter
    public void sendBatch(int batchSize, MetricSendCallback callback) {
        Object[] objArr = {new Integer(batchSize), callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15791888)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15791888);
        } else {
            this.buffer.sendBatch(batchSize, callback);
        }
    }

    @Override // com.dianping.monitor.impl.MetricReporter
    public void sendAll(MetricSendCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7828794)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7828794);
        } else {
            this.buffer.sendAll(callback);
        }
    }

    @Override // com.dianping.monitor.impl.MetricReporter
    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11749543)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11749543);
        } else {
            this.buffer.clear();
        }
    }
}
