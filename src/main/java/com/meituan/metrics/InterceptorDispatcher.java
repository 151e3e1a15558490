/*
 * Fans each metric record out to a list of MetricsInterceptor instances while itself acting as one
 * interceptor, so callers can hand records to a single object. addInterceptor and
 * removeInterceptor edit the list, and onRecord and onFlush walk it in insertion order, calling
 * the same method on every non-null entry. Each method first asks PatchProxy whether a replacement
 * is installed and, if so, hands the call to accessDispatch and skips its own body.
 */
package com.meituan.metrics;

import android.support.annotation.NonNull;

import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.model.MetricRecord;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorDispatcher implements MetricsInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copy-on-write list, so iteration in onRecord and onFlush sees a snapshot and does not fail
     * if an interceptor is added or removed during dispatch.
     */
    public List<MetricsInterceptor> interceptors;

    public InterceptorDispatcher() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6000883)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6000883);
        } else {
            interceptors = new CopyOnWriteArrayList<>();
        }
    }

    @Override
    public void onRecord(MetricRecord metricRecord) {
        if (PatchProxy.isSupport(new Object[]{metricRecord}, this, changeQuickRedirect, 14126778)) {
            PatchProxy.accessDispatch(new Object[]{metricRecord}, this, changeQuickRedirect, 14126778);
            return;
        }
        // The null check on the list covers the path where the constructor's body was redirected
        // and the list was never created; a null record is dropped without reaching any
        // interceptor.
        if (interceptors != null && metricRecord != null) {
            for (MetricsInterceptor i : interceptors) {
                if (i == null) {
                    continue;
                }
                i.onRecord(metricRecord);
            }
        }
    }

    @Override
    public void onFlush(MetricRecord metricRecord) {
        if (PatchProxy.isSupport(new Object[]{metricRecord}, this, changeQuickRedirect, 2487061)) {
            PatchProxy.accessDispatch(new Object[]{metricRecord}, this, changeQuickRedirect, 2487061);
            return;
        }
        if (interceptors != null && metricRecord != null) {
            for (MetricsInterceptor i : interceptors) {
                if (i == null) {
                    continue;
                }
                i.onFlush(metricRecord);
            }
        }
    }

    public void addInterceptor(MetricsInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{interceptor}, this, changeQuickRedirect, 11190837)) {
            PatchProxy.accessDispatch(new Object[]{interceptor}, this, changeQuickRedirect, 11190837);
            return;
        }
        interceptors.add(interceptor);
    }

    public void removeInterceptor(@NonNull MetricsInterceptor interceptor) {
        if (PatchProxy.isSupport(new Object[]{interceptor}, this, changeQuickRedirect, 961112)) {
            PatchProxy.accessDispatch(new Object[]{interceptor}, this, changeQuickRedirect, 961112);
            return;
        }
        interceptors.remove(interceptor);
    }

}
