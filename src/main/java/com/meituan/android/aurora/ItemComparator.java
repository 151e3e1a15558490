/*
 * Singleton Comparator that casts both arguments to Item and leaves the ordering to
 * TraceAnalyzer.compareItems. Any non-Item argument throws ClassCastException.
 */
package com.meituan.android.aurora;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public static final ItemComparator INSTANCE = new ItemComparator();

    private ItemComparator() {
    }

    public static Comparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        return TraceAnalyzer.compareItems((Item) o1, (Item) o2);
    }
}
