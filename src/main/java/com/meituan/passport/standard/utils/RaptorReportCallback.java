package com.meituan.passport.standard.utils;

import android.support.annotation.Nullable;

import com.dianping.monitor.metric.MetricSendCallback;

/**
 * RaptorReportTask passes one of these into each send; it keeps the task so a warning can name the
 * event.
 */
public class RaptorReportCallback implements MetricSendCallback {

    public final RaptorReportTask task;

    public RaptorReportCallback(RaptorReportTask task) {
        this.task = task;
    }

    /**
     * Logs a warning carrying task.eventName, while b() does nothing.
     */
    @Override
    public void a(int i, @Nullable Object o) {
        PassportLogger.warn("BabelUtil", "," + "reportRaptor上报失败", "type = " + task.eventName);
    }

    @Override
    public void b() {

    }
}
