/*
 * Orders business id strings by delegating to RecceOfflineFileManager.compareVersionStrings,
 * exposed as one shared stateless instance.
 */
package com.meituan.android.recce.offline;

import java.util.Comparator;

public final class BusinessIdComparator implements Comparator<String> {
    public static final BusinessIdComparator INSTANCE = new BusinessIdComparator();

    /**
     * Private so callers share INSTANCE, which getComparator returns.
     */
    private BusinessIdComparator() {
    }

    public static Comparator<String> getComparator() {
        return INSTANCE;
    }

    @Override
    public int compare(String o1, String o2) {
        return RecceOfflineFileManager.compareVersionStrings(o1, o2);
    }
}
