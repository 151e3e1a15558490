/*
 * A Runnable that sends one metric value to MetricMonitorService, tagged first with the caller's
 * optional map and then with RaptorReporter's shared common parameters.
 * RaptorReporter.reportRaptor builds this task and runs it on a new background thread. Any
 * exception while building or sending the report is caught and logged as a warning, so the thread
 * does not end with an exception.
 */
package com.meituan.passport.standard.utils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.nvnetwork.NVGlobal;

import java.util.Arrays;
import java.util.Map;

public class RaptorReportTask implements Runnable {

    public final Map optional;
    public final double value;
    public final String eventName;

    public RaptorReportTask(String eventName, double value, Map optional) {
        this.eventName = eventName;
        this.value = value;
        this.optional = optional;
    }

    @Override
    public void run() {
        try {
            MetricMonitorService buffer = new MetricMonitorService(NVGlobal.appId(), com.meituan.android.singleton.ApplicationContextSingleton.getContext(), RaptorReporter.getUuid());
            // The double value is narrowed to float and sent as a one-element list under the event
            // name.
            buffer.putValues(eventName, Arrays.asList((float) value));
            // A null or empty optional map adds no tags, because addTags returns early in that
            // case.
            RaptorReporter.appendTags(buffer, optional);
            RaptorReporter.appendTags(buffer, RaptorReporter.getCommonParams(com.meituan.android.singleton.ApplicationContextSingleton.getContext()));
            buffer.report(new RaptorReportCallback(this));
        } catch (Exception e) {
            PassportLogger.warn("BabelUtil", "," + "reportRaptor上报异常", "e = " + e.getMessage());
        }
    }
}
