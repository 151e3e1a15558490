package com.meituan.msc.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.PerfTracer2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatsCollectorTest {

    /**
     * Points count only after start; the snapshot's first point is the start mark, written as an
     * offset from the given start time, and a reset collector has no last point.
     */
    @Test
    public void recordsPointsOnlyWhileRunning() throws Exception {
        StatsCollector collector = new StatsCollector();
        collector.recordPoint();
        assertEquals(0, collector.snapshot().count);

        collector.start();
        collector.recordPoint();
        collector.recordPoint();
        StatsCollector.Snapshot snapshot = collector.snapshot();
        assertEquals(2, snapshot.count);
        JSONObject json = new JSONObject();
        StatsCollector.putSnapshot(snapshot, json, "ui", snapshot.firstPoint.wallTime - 7);
        assertEquals(7, json.getJSONObject("ui").getLong("f_sw"));
        assertTrue(json.getJSONObject("ui").has("l_sw"));

        collector.reset();
        json = new JSONObject();
        StatsCollector.putSnapshot(collector.snapshot(), json, "ui", 0);
        assertFalse(json.getJSONObject("ui").has("f_sw") || json.getJSONObject("ui").has("l_sw"));
    }

    /**
     * A timer pair becomes a complete event of the perf trace lasting the nanoseconds between
     * their marks, placed on the trace's clock.
     */
    @Test
    public void timerPairIsTracedAsCompleteEvent() {
        StatsCollector.Timer start = StatsCollector.Timer.start();
        StatsCollector.Timer end = StatsCollector.Timer.start();
        end.nanoStart = start.nanoStart + 5_000_000L;
        long before = PerfEvent.nowNanos();
        PerfEvent traced = start.toMetric("stats_test", end).delegate;

        assertEquals(5_000_000L, traced.getDuration());
        assertTrue(traced.startNanos <= before && traced.startNanos > before - 1_000_000_000L);
        assertTrue(PerfTracer2.store.getEvents().contains(traced));
    }
}
