/*
 * Wraps another ResultCallback so that each success or failure is first reported to an
 * ApiTraceReporter under the stored tag, then forwarded unchanged to the wrapped callback. Unlike
 * MetricTrackingResult, the report happens when the result arrives, not when it is read.
 */
package com.meituan.msi.api;

import com.meituan.msi.metrics.ApiTraceReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 回调时上报业务耗时
 */
public class MetricsCallback implements ResultCallback<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ApiTraceReporter metrics;
    /**
     * This is a raw type, so any ResultCallback can be wrapped, and the String result is passed to
     * it unchecked.
     */
    public ResultCallback callback;
    public String metricTag;

    public MetricsCallback(ApiTraceReporter metrics, String metricTag, ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{metrics, metricTag, callback}, this, changeQuickRedirect, 15790100)) {
            PatchProxy.accessDispatch(new Object[]{metrics, metricTag, callback}, this, changeQuickRedirect, 15790100);
            return;
        }
        this.metrics = metrics;
        this.callback = callback;
        this.metricTag = metricTag;
    }

    @Override
    public void onSuccess(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 7821889)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 7821889);
            return;
        }
        // Reporting comes before forwarding, so the metric is recorded even if the wrapped
        // callback then throws; a null metrics or callback throws at these calls.
        metrics.onNativeCallback(result, metricTag);
        callback.onSuccess(result);
    }

    @Override
    public void onFail(String errorResult) {
        if (PatchProxy.isSupport(new Object[]{errorResult}, this, changeQuickRedirect, 4744631)) {
            PatchProxy.accessDispatch(new Object[]{errorResult}, this, changeQuickRedirect, 4744631);
            return;
        }
        metrics.onNativeCallback(errorResult, metricTag);
        callback.onFail(errorResult);
    }
}
