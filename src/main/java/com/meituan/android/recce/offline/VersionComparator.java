/*
 * Orders RecceOfflineFile2 entries by delegating to RecceOfflineFileManager.compareOfflineVersion,
 * and every caller shares the single field-free INSTANCE that getInstance returns.
 */
package com.meituan.android.recce.offline;

import java.util.Comparator;

public final class VersionComparator implements Comparator<RecceOfflineFile2> {
    public static final VersionComparator INSTANCE = new VersionComparator();

    private VersionComparator() {
    }

    public static Comparator<RecceOfflineFile2> getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(RecceOfflineFile2 o1, RecceOfflineFile2 o2) {
        return RecceOfflineFileManager.compareOfflineVersion(o1, o2);
    }
}
