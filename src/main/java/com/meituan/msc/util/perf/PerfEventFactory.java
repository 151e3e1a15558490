/*
 * Creates perf events of each kind: instant, begin and end markers, a span of given duration, a
 * timestamp range, and a counter value.
 */
package com.meituan.msc.util.perf;

public interface PerfEventFactory {
    PerfEvent instant(String name);

    PerfEvent createBegin(String name);

    PerfEvent createEnd(String name);

    PerfEvent createSpan(String name, long durationMs);

    PerfEvent createRange(String name, long startTs, long endTs);

    PerfEvent createCounter(String name, long counterValue);
}
