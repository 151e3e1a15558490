/*
 * Singleton Comparator for offline entries: it casts both arguments to OfflineEntry and leaves the
 * ordering to CacheNotifier.compareEntries, so any other element type fails with
 * ClassCastException.
 */
package com.meituan.android.recce.offline;

import java.util.Comparator;

public final class ContextComparator implements Comparator {
    public static final ContextComparator instance = new ContextComparator();

    private ContextComparator() {}

    public static Comparator getInstance() {
        return instance;
    }

    @Override
    public int compare(final Object item1, final Object item2) {
        return CacheNotifier.compareEntries((com.meituan.android.recce.offline.OfflineEntry) item1, (com.meituan.android.recce.offline.OfflineEntry) item2);
    }
}
