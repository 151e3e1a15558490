/*
 * Passes performance metrics on to a BaseReporter supplied at construction. Each metric that has a
 * name and a positive value is recorded under that name, with its value and tags.
 */
package com.meituan.msc.common.perf;

import com.meituan.msc.modules.reporter.BaseReporter;
import com.meituan.msc.util.perf.PerfMetricListener;
import com.meituan.msc.util.perf.metrics.PerfMetric;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerfReporter implements PerfMetricListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BaseReporter reporter;

    public PerfReporter(BaseReporter reporter) {
        Object[] args = {reporter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11946842)) {
            PatchProxy.accessDispatch(args, this, redirect, 11946842);
            return;
        }
        this.reporter = reporter;
    }

    @Override
    public void onMetric(PerfMetric metric) {
        Object[] args = {metric};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7145353)) {
            PatchProxy.accessDispatch(args, this, redirect, 7145353);
            return;
        }
        String name = metric.getName();
        long value = metric.getValue();
        // Null names and values of zero or below are dropped. A metric valued 0 is never sent,
        // while one valued 120 is recorded under its name.
        if (name != null && value > 0) {
            // The chain sets the value and tags before send is called.
            reporter.record(name, false)
                    .value(value)
                    .tags(metric.getTags())
                    .send();
        }
    }
}
