/*
 * Adds a collect path that reaches only interceptors also implementing CollectingInterceptor,
 * while onRecord and onFlush still go to every registered interceptor.
 */
package com.meituan.metrics;

import com.meituan.metrics.interceptor.CollectingInterceptor;
import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.model.MetricRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class RecordInterceptorDispatcher extends InterceptorDispatcher implements CollectingInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void collect(MetricRecord metricRecord) {
        if (PatchProxy.isSupport(new Object[]{metricRecord}, this, changeQuickRedirect, 10897)) {
            PatchProxy.accessDispatch(new Object[]{metricRecord}, this, changeQuickRedirect, 10897);
            return;
        }
        // The list is read once into a local, and entries that are null or cannot collect are
        // skipped rather than breaking the loop.
        List<MetricsInterceptor> list = interceptors;
        if (list != null && metricRecord != null) {
            for (MetricsInterceptor i : list) {
                if (i == null || !(i instanceof CollectingInterceptor)) {
                    continue;
                }
                ((CollectingInterceptor) i).collect(metricRecord);
            }
        }
    }
}
