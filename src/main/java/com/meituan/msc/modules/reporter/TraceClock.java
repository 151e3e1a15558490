package com.meituan.msc.modules.reporter;

import com.meituan.msc.util.perf.PerfEvent;

/**
 * The trace's clock: the time (elapsed ns) of the newest begin mark.
 */
public class TraceClock {
    public static volatile long markNanos;

    public static void mark() {
        markNanos = PerfEvent.nowNanos();
    }
}
