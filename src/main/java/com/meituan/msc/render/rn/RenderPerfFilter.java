/*
 * Supplies one shared RecordFilter that keeps only the perf events NativeRenderer classifies as
 * scroll-to-index events.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.analyze.RecordFilter;

/**
 * Stateless filter, shared as one instance, over the timeline's PerfEvents.
 */
public final class RenderPerfFilter implements RecordFilter {
    public static final RenderPerfFilter INSTANCE = new RenderPerfFilter();

    private RenderPerfFilter() {
    }

    public static RecordFilter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final PerfEvent o) {
        // The matching rule lives entirely in NativeRenderer, so this filter follows any change to
        // that check.
        return NativeRenderer.isScrollToIndexEvent(o);
    }
}
