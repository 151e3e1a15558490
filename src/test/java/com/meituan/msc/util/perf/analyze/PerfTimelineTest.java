/*
 * Checks that PerfTimeline orders perf chains by start time and sums their durations. The sum is
 * in milliseconds by default and in nanoseconds when the timeline is built with LoginContract.NS.
 */
package com.meituan.msc.util.perf.analyze;

import static org.junit.Assert.assertEquals;

import com.meituan.msc.util.perf.PerfChain;
import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.PerfPhase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerfTimelineTest {

    /**
     * Each chain wraps one event that has the given start time in nanoseconds and 0L as its last
     * argument.
     */
    static PerfChain chain(String name, String phase, long startNanos) {
        return new PerfChain(new PerfEvent(name, phase, startNanos, 0L));
    }

    /**
     * The chains are put in time order; a begin/end pair adds its span and a complete event its
     * duration, summed in milliseconds unless the timeline counts in nanoseconds.
     */
    @Test
    public void sortsByStartAndSumsSpansInItsUnit() {
        PerfChain end = chain("load", PerfPhase.PHASE_END, 5_000_000L);
        PerfChain begin = chain("load", PerfPhase.PHASE_BEGIN, 2_000_000L);
        PerfChain complete = chain("parse", PerfPhase.PHASE_COMPLETE, 6_000_000L);
        complete.delegate.setDuration(4_000_000L);
        List<PerfChain> chains = new ArrayList<>(Arrays.asList(end, complete, begin));

        PerfTimeline millis = new PerfTimeline(chains);
        // Sorted by start time: begin at 2 ms, end at 5 ms, complete at 6 ms.
        assertEquals(Arrays.asList(begin, end, complete), millis.events);
        // Traced: the load pair spans 5 - 2 = 3 ms and the complete event lasts 4 ms, so the sum
        // is 7. countByName counts both load events.
        assertEquals(7, millis.sumDuration());
        assertEquals(2, millis.countByName("load"));

        // The same chains counted in nanoseconds give 3,000,000 + 4,000,000.
        assertEquals(7_000_000L, new PerfTimeline(chains, LoginContract.NS).sumDuration());
    }
}
