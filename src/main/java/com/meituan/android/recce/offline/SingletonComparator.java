/*
 * Orders OfflineResource values by delegating each comparison to ResourceOrigin.compareResources;
 * the class holds no state, so the one INSTANCE returned by of() can be shared by every sort.
 */
package com.meituan.android.recce.offline;

import java.util.Comparator;

/**
 * 全局单例Comparator
 */
public final class SingletonComparator implements Comparator<OfflineResource> {
    private SingletonComparator() {
    }

    public static final SingletonComparator INSTANCE = new SingletonComparator();

    @SuppressWarnings("unchecked")
    public static Comparator<OfflineResource> of() {
        return (Comparator<OfflineResource>) INSTANCE;
    }

    @Override
    public int compare(OfflineResource weight1, OfflineResource weight2) {
        return ResourceOrigin.compareResources(weight1, weight2);
    }
}
