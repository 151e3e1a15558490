/*
 * Turns a metric key, a double value and tags into an event on a reporter, and decides whether it
 * is sampled or forced. reportIfEnabled and reportAlways fix the alwaysReport flag and call
 * reportWithOptionalConfig. That method checks MSCRenderReportsConfig.isSampled, builds the tag
 * map and calls reportMetrics, which builds the event from BaseReporter.createEvent and picks
 * forceReport or report. report and reportValue do the same sampling check but use an
 * MSCReporter's own event builders. Unless a patch is dispatched, a null reporter makes every
 * method a no-op.
 */
package com.meituan.msc.report;

import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.common.utils.ArgsUtils;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.BaseReporter;
import com.meituan.msc.modules.reporter.MSCReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ReportUtils {
    public static final String TAG = "MSCReportUtils";
    /**
     * Patch hook consulted first by each method that carries PatchProxy checks; report and
     * reportValue have no such check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportMetricsMap(BaseReporter reporter, String key, double duration, boolean alwaysReport, Map<String, Object> data) {
        Object[] objArr = {reporter, key, Double.valueOf(duration), Byte.valueOf(alwaysReport ? (byte) 1 : (byte) 0), data};
        ChangeQuickRedirect changeQuickRedirect = ReportUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3471330)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3471330);
        } else {
            // Unlike reportWithOptionalConfig, there is no sampling check or errorCode default
            // here; alwaysReport only chooses forceReport over report.
            reportMetrics(reporter, key, true, duration, alwaysReport, data);
        }
    }


    public static void reportWithOptionalConfig(final BaseReporter reporter, final String key, final double duration, final boolean alwaysReport, final Object... keyAndValues) {
        Object[] objArr = {reporter, key, Double.valueOf(duration), Byte.valueOf(alwaysReport ? (byte) 1 : (byte) 0), keyAndValues};
        ChangeQuickRedirect changeQuickRedirect = ReportUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15038086)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15038086);
        } else if (reporter != null && (alwaysReport || MSCRenderReportsConfig.isSampled(key))) {
            // keyAndValues holds alternating keys and values, as in errorCode, 0, fileName, name
            // from JsImportReporter.
            Map<String, Object> data = ArgsUtils.toMap(keyAndValues);
            // A call that gives no errorCode is tagged as a success with 0; an explicit errorCode,
            // including 0, is left as given.
            if (!data.containsKey("errorCode")) {
                data.put("errorCode", 0);
            }
            reportMetrics(reporter, key, true, duration, alwaysReport, data);
        }
    }

    public static void reportMetrics(final BaseReporter reporter, final String key, boolean fromRender, final double duration, boolean alwaysReport, final Map<String, Object> data) {
        Object[] objArr = {reporter, key, Byte.valueOf(fromRender ? (byte) 1 : (byte) 0), Double.valueOf(duration), Byte.valueOf(alwaysReport ? (byte) 1 : (byte) 0), data};
        ChangeQuickRedirect changeQuickRedirect = ReportUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10801571)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10801571);
            return;
        }
        // Checked here because reportMetricsMap reaches this method with no earlier null check.
        if (reporter == null) {
            return;
        }
        // fromRender is passed straight to createEvent; every caller in this class passes true.
        ReportEvent reportEvent = reporter.createEvent(key, fromRender).value(duration).tags(data);
        if (alwaysReport) {
            reportEvent.forceReport();
        } else {
            reportEvent.report();
        }
    }

    public static void reportIfEnabled(BaseReporter reporter, String key, double duration, Object... keyAndValues) {
        Object[] objArr = {reporter, key, Double.valueOf(duration), keyAndValues};
        ChangeQuickRedirect changeQuickRedirect = ReportUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9879915)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9879915);
        } else {
            // Sampled path: the event is sent only when isSampled(key) is true, and then through
            // report().
            reportWithOptionalConfig(reporter, key, duration, false, keyAndValues);
        }
    }

    public static void reportAlways(BaseReporter reporter, String key, double duration, Object... keyAndValues) {
        Object[] objArr = {reporter, key, Double.valueOf(duration), keyAndValues};
        ChangeQuickRedirect changeQuickRedirect = ReportUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9369207)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9369207);
        } else {
            // Forced path: sampling is skipped and the event goes out through forceReport().
            reportWithOptionalConfig(reporter, key, duration, true, keyAndValues);
        }
    }

    /**
     * As reportWithOptionalConfig, sent through the engine's own reporter.
     */
    public static void report(MSCReporter reporter, String key, double value, boolean alwaysReport, Object... keyAndValues) {
        if (reporter != null && (alwaysReport || MSCRenderReportsConfig.isSampled(key))) {
            // Uses newEvent and send rather than createEvent, and adds no default errorCode.
            reporter.newEvent(key).value(value).tags(ArgsUtils.toMap(keyAndValues)).send();
        }
    }

    /**
     * A value the page's renderer reports, sampled by the key: a metric as the reporter's metric
     * event ({@code record}), anything else as a plain event (the split by {@code isMetric} is a
     * guess).
     */
    public static void reportValue(MSCReporter reporter, String key, double value, boolean isMetric, Object... tags) {
        if (!isMetric) {
            report(reporter, key, value, false, tags);
        } else if (reporter != null && MSCRenderReportsConfig.isSampled(key)) {
            // Metric values use record(...).report() instead of newEvent; the sampling check
            // matches the non-metric branch, and this path is never forced.
            reporter.record(key).value(value).tags(ArgsUtils.toMap(tags)).report();
        }
    }
}
