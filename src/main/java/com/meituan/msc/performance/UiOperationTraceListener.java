/*
 * Records per-UI-block timing into spans of the trace returned by the supplier. The supplier is
 * queried on every callback, and recording is skipped whenever it yields null. onOperationStart
 * opens the span and posts a tag runnable at the front of the main queue. onMessageExecuteStart
 * and onCallStart also try to open the span and fall back to the existing one, so they work
 * whichever callback arrives first. onOperationEnd only updates a span that already exists,
 * storing the end snapshot alongside the start snapshot.
 */
package com.meituan.msc.performance;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.common.executor.TaskExecutor;
import com.meituan.msc.common.support.java.util.function.Supplier;
import com.meituan.msc.uimanager.UIViewOperationQueue;

/**
 * {@link UIViewOperationQueue.UIOperationListener}中记录UI操作
 */
public class UiOperationTraceListener implements UIViewOperationQueue.UIOperationListener {
    public Supplier<OnlineTrace> traceProvider;
    public boolean enabled = false;

    public UiOperationTraceListener(@NonNull Supplier<OnlineTrace> traceProvider, boolean enabled) {
        this.traceProvider = traceProvider;
        this.enabled = enabled;
    }

    @Override
    public void onOperationStart(int uiBlockId, String tag, @Nullable StatsCollector statsCollector) {
        // 创建UI渲染子节点
        OnlineTrace trace = traceProvider.get();
        if (trace == null) {
            return;
        }
        OnlineTrace.Span subTrace = trace
                .beginSpan(OnlineTrace.ThreadType.UI,
                        false, uiBlockId);
        if (subTrace == null) {
            return;
        }
        // Posting at the front of the queue runs the tag runnable ahead of other queued
        // main-thread messages; the tag it carries is the block id plus 10001.
        TaskExecutor.getMainHandler().postAtFrontOfQueue(TraceTagRunnable.create(subTrace, uiBlockId + 10001, tag));
        if (statsCollector != null) {
            subTrace.timing.startStats = statsCollector.snapshot();
        }
    }

    @Override
    public void onMessageExecuteStart(int uiBlockId, StatsCollector.TimePoint uiMsgExecuteStart) {
        OnlineTrace trace = traceProvider.get();
        if (trace == null) {
            return;
        }

        // When beginSpan returns null, the span is looked up instead, and only if both fail is the
        // execute start dropped.
        OnlineTrace.Span subTrace = trace.beginSpan(OnlineTrace.ThreadType.UI, true, uiBlockId);
        if (subTrace == null) {
            subTrace = trace.getSpan(OnlineTrace.ThreadType.UI, uiBlockId);
            if (subTrace == null) {
                return;
            }
        }

        subTrace.timing.executeStart = uiMsgExecuteStart;
        subTrace.timing.executeStartMark = StatsCollector.Timer.start().toTimePoint();
    }

    @Override
    public void onCallStart(int uiBlockId, @Nullable StatsCollector.TimePoint callStart) {
        OnlineTrace trace = traceProvider.get();
        if (trace == null) {
            return;
        }

        OnlineTrace.Span subTrace = trace.beginSpan(OnlineTrace.ThreadType.UI, true, uiBlockId);
        if (subTrace == null) {
            subTrace = trace.getSpan(OnlineTrace.ThreadType.UI, uiBlockId);
        }

        // callStart is kept only with a positive wall time; the mark records when this callback
        // ran.
        if (subTrace != null && callStart != null && callStart.wallTime > 0) {
            subTrace.timing.callStart = callStart;
            subTrace.timing.callStartMark = StatsCollector.Timer.start().toTimePoint();
        }
    }

    @Override
    public void onOperationEnd(int uiBlockId, @Nullable StatsCollector statsCollector) {
        if (statsCollector != null && statsCollector.firstPoint != null) {
            long uiActive = statsCollector.nanoTime;
        }

        OnlineTrace trace = traceProvider.get();
        if (trace == null) {
            return;
        }

        OnlineTrace.Span subTrace = trace.getSpan(OnlineTrace.ThreadType.UI, uiBlockId);
        if (subTrace == null) {
            return;
        }

        if (statsCollector != null) {
            subTrace.timing.endStats = statsCollector.snapshot();
        }
    }

    public static void markTraceEnd(final OnlineTrace.Span subTrace, final int uiBlockId,
                                    final String tag) {
        // Stamps the span with the time this method is called.
        subTrace.timing.traceEnd = StatsCollector.Timer.start().toTimePoint();
    }
}
