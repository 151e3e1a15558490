package com.meituan.msc.render.rn;

import com.meituan.msc.util.perf.PerfEvent;
import com.meituan.msc.util.perf.analyze.RecordFilter;

/**
 * Keeps perf events whose name ends with the pattern, as decided by NativeRenderer.
 */
public final class RenderPerfNameFilter implements RecordFilter {
    public final String pattern;

    public RenderPerfNameFilter(final String pattern) {
        this.pattern = pattern;
    }

    public static RecordFilter create(final String pattern) {
        return new RenderPerfNameFilter(pattern);
    }

    @Override
    public boolean test(final PerfEvent o) {
        return NativeRenderer.isPerfEventEndingWith(pattern, o);
    }
}
