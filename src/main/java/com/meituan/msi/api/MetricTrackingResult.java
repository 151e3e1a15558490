/*
 * Collects one call's result the way StringResultCallback does, and reports it to an
 * ApiTraceReporter under a fixed tag when the result is read rather than when it arrives.
 */
package com.meituan.msi.api;

import com.meituan.msi.metrics.ApiTraceReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 获取结果时上报耗时
 */
public class MetricTrackingResult extends StringResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ApiTraceReporter metrics;
    public String metricTag;

    public MetricTrackingResult(ApiTraceReporter metrics, String metricTag) {
        if (PatchProxy.isSupport(new Object[]{metrics, metricTag}, this, changeQuickRedirect, 9825379)) {
            PatchProxy.accessDispatch(new Object[]{metrics, metricTag}, this, changeQuickRedirect, 9825379);
            return;
        }
        this.metrics = metrics;
        this.metricTag = metricTag;
    }

    @Override
    public String getResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12472233)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12472233);
        }
        // Each getResult call reports again, so reading twice sends two onNativeCallback reports.
        // The reported value follows the parent's rule, where a non-empty failure wins over
        // success.
        String result = super.getResult();
        metrics.onNativeCallback(result, metricTag);
        return result;
    }
}
