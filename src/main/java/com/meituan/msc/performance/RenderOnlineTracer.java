/*
 * Gates two PerfSummaryRecorders and a ViewTiming behind an enabled flag that init sets from
 * MSCRenderReportsConfig. recordPrimary and recordSecondary forward to their recorders only while
 * that flag is on. scheduleFlush takes effect once, guarded by finished. FLUSH_DELAY_MS after
 * jsReadyTime, it disables recording and clears both recorders. This happens at once if that
 * window has already passed, otherwise through a delayed TaskExecutor task.
 */
package com.meituan.msc.performance;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.ReporterLogger;

/**
 * render线程的performance各阶段耗时收集工具类
 */
public class RenderOnlineTracer {

    public static final String TAG = "RenderOnlineTrace";
    public static final int NONE = -1;


    public boolean enabled;

    /**
     * Set by the first scheduleFlush call that passes the config check, so later calls return
     * early.
     */
    public boolean finished;

    public PerfSummaryRecorder primaryRecorder;

    public PerfSummaryRecorder secondaryRecorder;

    public ViewTiming statsCollector;

    /**
     * Leaves enabled untouched, so while it is still true, recording continues into fresh traces.
     */
    public void clear() {
        ReporterLogger.w(TAG, "clear");
        primaryRecorder.clear();
        secondaryRecorder.clear();
    }

    public void scheduleFlush(long jsReadyTime) {
        // With the config switch off, this returns before finished is set.
        if (!MSCRenderReportsConfig.isRenderPerfTraceReportFFP()) {
            return;
        }

        if (finished) {
            return;
        }
        // Set before the enabled check, so even a disabled tracer handles the flush only once.
        finished = true;

        if (!enabled) {
            return;
        }

        // A negative jsReadyTime counts as now, so remain becomes the full FLUSH_DELAY_MS.
        long readyTime = jsReadyTime < 0 ? System.currentTimeMillis() : jsReadyTime;

        long elapsed = System.currentTimeMillis() - readyTime;
        // Ready 3000 ms ago leaves 7000 ms; ready 12000 ms ago gives a negative value and an
        // immediate stop. A negative elapsed from a clock step is clamped to 0, so remain never
        // exceeds FLUSH_DELAY_MS.
        long remain = RenderOnlineTracer.FLUSH_DELAY_MS - (elapsed < 0 ? 0 : elapsed);
        if (remain <= 0) {
            // 提前放弃收集
            disable();

            // 清理全部
            clear();
        } else {
            // 剩余时间过后停止收集并清理
            TaskExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    // 再次检查是否仍在收集
                    if (checkEnabled(RenderOnlineTracer.this) == false) {
                        return;
                    }
                    disable();

                    // 清理全部
                    clear();
                }
            }, remain);
        }
    }

    public void recordPrimary(int type, int index, long startTimeInNs) {
        if (!enabled) {
            return;
        }

        primaryRecorder.recordDuration(type, index, startTimeInNs);
    }

    /**
     * In milliseconds, compared against System.currentTimeMillis differences.
     */
    public static final int FLUSH_DELAY_MS = 10 * 1000;

    public RenderOnlineTracer() {
        enabled = false;
        finished = false;
        // 13 and 11 are passed to the recorders as the capacity for each new trace.
        primaryRecorder = new PerfSummaryRecorder(13);
        secondaryRecorder = new PerfSummaryRecorder(11);
        statsCollector = new ViewTiming();

        // enabled becomes true only if the config switch is on at construction.
        init();
    }

    public void init() {
        if (!MSCRenderReportsConfig.isRenderPerfTraceReportFFP()) {
            return;
        }
        enabled = true;
    }

    public void recordSecondary(int type, int index, long startTimeInNs) {
        if (!enabled) {
            return;
        }
        secondaryRecorder.recordDuration(type, index, startTimeInNs);
    }

    public static boolean checkEnabled(RenderOnlineTracer tracer) {
        return tracer.enabled;
    }

    public void disable() {
        enabled = false;
    }

    public ViewTiming getStatsCollector() {
        return statsCollector;
    }


    public PerfSummaryRecorder getPrimaryRecorder() {
        return primaryRecorder;
    }

    public PerfSummaryRecorder getSecondaryRecorder() {
        return secondaryRecorder;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
