/*
 * Factories for RecordFilters that match events by exact name or by a minimum raw start time.
 */
package com.meituan.msc.util.perf.analyze;

import com.meituan.msc.util.perf.PerfEvent;

public class RecordFilters {

    /**
     * A null name yields no filter at all, returned as null.
     */
    public static RecordFilter byName(final String name) {
        if (name == null) {
            return null;
        }
        return new RecordFilter() {
            @Override
            public boolean test(PerfEvent perfEvent) {
                return name.equals(perfEvent.name);
            }
        };
    }

    /**
     * The bound is inclusive and compared directly against raw startNanos.
     */
    public static RecordFilter byMinTime(final long time) {
        return new RecordFilter() {
            @Override
            public boolean test(PerfEvent perfEvent) {
                return perfEvent.startNanos >= time;
            }
        };
    }
}
