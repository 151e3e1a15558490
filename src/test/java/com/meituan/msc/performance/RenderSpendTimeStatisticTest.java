/*
 * Tests RenderSpendTimeStatistic by filling its shadow and render PerfSummaryRecorders with
 * hand-made IndexedTimers. It then reads the tags produced by reportRenderSpendTime. All timer
 * marks are nanosecond values placed at whole milliseconds after the statistic's startTime, so
 * each tag can be checked as a small millisecond number.
 */
package com.meituan.msc.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.config.MSCRenderReportsConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RenderSpendTimeStatisticTest {
    /**
     * Nanoseconds in one millisecond. Timer marks and added values are in nanoseconds.
     */
    private static final long MS = 1000000L;

    private PerfSummaryRecorder shadow;
    private PerfSummaryRecorder render;

    @Before
    public void setUp() {
        // Clears the config singleton so each test starts at the default trace level. The second
        // test lowers that level.
        MSCRenderReportsConfig.instance = null;
        shadow = new PerfSummaryRecorder(13);
        render = new PerfSummaryRecorder(11);
    }

    /**
     * Adds the timer straight to the recorder's traces, sized by the recorder's capacity.
     */
    private static IndexedTimer timer(PerfSummaryRecorder recorder, int tag, long start, long end) {
        IndexedTimer timer = new IndexedTimer(recorder.capacity);
        timer.setTag(tag);
        timer.setStart(start);
        timer.setEnd(end);
        recorder.traces.add(timer);
        return timer;
    }

    /**
     * The window runs from now to now + 10, with the request handled at now + 1. That gives
     * requestHandleEndTime 1.
     */
    private RenderSpendTimeStatistic report(int renderTag) {
        long now = System.currentTimeMillis();
        Map<String, Object> extras = Collections.singletonMap("requestHandleEndTime", (Object) (now + 1));
        RenderSpendTimeStatistic statistic = new RenderSpendTimeStatistic(
                new RenderSpendTimeStatistic.RenderTimeRecord(now, now + 10, extras), shadow, render, new ViewTiming());
        long s = statistic.startTime;
        // The shadow batch is tagged 10001 and ends 4 ms in, which gives "set" 4. The UI batch
        // runs from 5 to 6 ms, which gives "ulbst" 5.
        IndexedTimer shadowBatch = timer(shadow, 10001, s + 2 * MS, s + 4 * MS);
        shadowBatch.add(0, 2 * MS);
        shadowBatch.add(1, MS);
        // renderTag 10001 matches the shadow batch's tag. Any other tag leaves the UI batch with
        // no matching shadow batch.
        IndexedTimer uiBatch = timer(render, renderTag, s + 5 * MS, s + 6 * MS);
        uiBatch.add(1, MS);
        uiBatch.add(2, MS);
        statistic.reportRenderSpendTime();
        return statistic;
    }

    /**
     * The last UI batch's shadow batch ends the shadow work; the request's end splits off the main
     * phase; times are milliseconds from the window's start.
     */
    @Test
    public void tagsTheWindowByTheLastBatch() {
        Map<String, Object> tags = report(10001).getTags();
        assertEquals(1L, tags.get("requestHandleEndTime"));
        assertEquals("biz", tags.get("rhes"));
        assertEquals(4L, tags.get("set"));
        assertFalse(tags.containsKey("setii"));
        assertEquals(6L, tags.get("lastUIHandleDuration"));
        assertEquals(8L, tags.get("totalRenderDuration"));
        assertEquals(8L, tags.get("mainRenderDuration"));
        assertEquals(1L, tags.get("1t"));
        assertEquals(1, tags.get("u2c"));
        assertEquals(1, tags.get("createViewCount"));
        assertEquals(5L, tags.get("ulbst"));
        assertEquals(2L, tags.get("mrfr"));
        assertEquals(2L, tags.get("receiveFirstRender"));
    }

    /**
     * Without a batch id the last shadow end before the window's end is taken and flagged; a
     * lower configured level keeps only the P0 tags.
     */
    @Test
    public void fallsBackToLastShadowEndAndKeepsOnlyConfiguredLevels() {
        // Tag 3 matches no shadow batch. "set" is still 4, taken from the only shadow end before
        // the window's end, and "setii" flags that fallback.
        Map<String, Object> tags = report(3).getTags();
        assertEquals(true, tags.get("setii"));
        assertEquals(4L, tags.get("set"));
        assertFalse(tags.containsKey("ulbst"));

        // Fresh recorders keep the first report's timers out of the second report.
        shadow = new PerfSummaryRecorder(13);
        render = new PerfSummaryRecorder(11);
        MSCRenderReportsConfig.getInstance().config.ffpPerfTraceLevel = 0;
        tags = report(10001).getTags();
        assertEquals(6L, tags.get("lastUIHandleDuration"));
        assertTrue(tags.containsKey("createViewCount"));
        // At level 0, "set" and "1t" are dropped, while lastUIHandleDuration and createViewCount
        // remain.
        assertFalse(tags.containsKey("set"));
        assertFalse(tags.containsKey("1t"));
    }
}
