/*
 * Converts between the boot-relative nanosecond clock and wall-clock milliseconds through one
 * offset captured when the class loads.
 */
package com.meituan.msc.util.perf;

public class PerfClock {

    public static final int NANOS_PER_MILLI = 1000 * 1000;
    /**
     * Fixed once, so later clock changes are not reflected; e.g. wall 5000 ms at 2,000,000,000 ns
     * gives offset 3000.
     */
    public static final long WALL_CLOCK_OFFSET_MILLIS =
            PerfEvent.nowMillis() - PerfEvent.nowNanos() / NANOS_PER_MILLI;

    public static long elapsedNanosToWallMillis(long elapsedNanos) {
        return WALL_CLOCK_OFFSET_MILLIS + elapsedNanos / NANOS_PER_MILLI;
    }

    public static long wallMillisToElapsedNanos(long wallMillis) {
        return (wallMillis - WALL_CLOCK_OFFSET_MILLIS) * NANOS_PER_MILLI;
    }

}
