package com.meituan.msc.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineTraceTest {

    private static void period(OnlineTrace trace, OnlineTrace.ThreadType type, int index, long start, long end) {
        OnlineTrace.Span span = trace.beginSpan(type, false, index);
        span.timing.executeStart = new StatsCollector.TimePoint(start, 0, 0);
        if (end >= 0) {
            span.timing.traceEnd = new StatsCollector.TimePoint(end, 0, 0);
        }
    }

    /**
     * A window's trace is the JS period of the batch whose UI period ended last in the window;
     * open spans and UI periods ending after the window don't count.
     */
    @Test
    public void collectsTheJsPeriodOfTheLastUiBatchInTheWindow() throws Exception {
        OnlineTrace trace = new OnlineTrace(true);
        period(trace, OnlineTrace.ThreadType.JS, 0, 100, 120);
        period(trace, OnlineTrace.ThreadType.UI, 0, 130, 150);
        period(trace, OnlineTrace.ThreadType.JS, 1, 160, 190);
        period(trace, OnlineTrace.ThreadType.UI, 1, 200, 240);
        period(trace, OnlineTrace.ThreadType.UI, 2, 250, 400);
        period(trace, OnlineTrace.ThreadType.UI, 3, 260, -1);

        OnlineTrace.TraceResult result = trace.collect(100, 300);
        assertEquals(30, result.summary.duration);
        assertEquals(1, ((OnlineTrace.TaskPeriod) result).batchId);
        assertEquals(2, trace.getCurrentUiPeriod(100, 300).batchId);
        assertNull(trace.getPeriod(OnlineTrace.ThreadType.UI, 3));
        assertNull(trace.collect(0, 99));

        JSONObject json = new JSONObject();
        trace.getFirstJsPeriod().appendTo("fj", json, 100);
        assertEquals(0, json.getJSONObject("fj").getLong("s"));
        assertEquals(20, json.getJSONObject("fj").getLong("d"));
    }

    /**
     * An event ends the last open one of its name; only ended shadow events are reported, each
     * in the batch current when it began, and none begins once recording stops.
     */
    @Test
    public void reportsEndedShadowEventsByBatch() {
        OnlineTrace trace = new OnlineTrace(true);
        trace.setCurrentIndex(2);
        trace.beginEvent("createNode", Reporter.Phase.BLINK_SHADOW);
        trace.beginEvent("createNode", Reporter.Phase.BLINK_SHADOW);
        trace.endEvent("createNode");
        trace.stopRecording();
        trace.beginEvent("batchDidComplete", Reporter.Phase.BLINK_SHADOW);

        List<Reporter> reporters = OnlineTrace.toReporters(trace.getShadowRecords());
        assertEquals(1, reporters.size());
        assertEquals(2, reporters.get(0).getBatchId());
        assertEquals("createNode", reporters.get(0).getName());
        trace.clear();
        assertEquals(0, trace.records.size());
    }
}
