package com.meituan.msc.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UiOperationTraceListenerTest {

    /**
     * An operation's start opens the UI span of its block, later events of the block land in the
     * same span, and the main thread's next message closes it.
     */
    @Test
    public void tracesAnOperationBlockInOneSpan() {
        OnlineTrace trace = new OnlineTrace(true);
        UiOperationTraceListener listener = new UiOperationTraceListener(() -> trace, true);
        listener.onOperationStart(3, "createView", null);
        OnlineTrace.Span span = trace.getSpan(OnlineTrace.ThreadType.UI, 3);
        assertNotNull(span);
        StatsCollector.TimePoint start = new StatsCollector.TimePoint(1, 1, 1);
        listener.onMessageExecuteStart(3, start);
        assertSame(span, trace.getSpan(OnlineTrace.ThreadType.UI, 3));
        assertSame(start, span.timing.executeStart);
        assertSame(span, trace.findSpan(OnlineTrace.ThreadType.UI, Boolean.TRUE));

        ShadowLooper.idleMainLooper();
        assertNotNull(span.timing.traceEnd);
        assertNull(trace.findSpan(OnlineTrace.ThreadType.UI, Boolean.TRUE));
    }

    /**
     * The shadow value is the open shadow span's batch index, else the default.
     */
    @Test
    public void resolvesTheOpenShadowBatch() {
        OnlineTrace trace = new OnlineTrace(true);
        assertEquals(-1, TraceUtils.resolveShadowValue(trace, -1));
        trace.beginSpan(OnlineTrace.ThreadType.SHADOW, false, 0).timing.traceEnd = new StatsCollector.TimePoint(1, 1, 1);
        trace.beginSpan(OnlineTrace.ThreadType.SHADOW, false, 1);
        assertEquals(1, TraceUtils.resolveShadowValue(trace, -1));
        assertEquals(-1, TraceUtils.resolveShadowValue(null, -1));
    }
}
