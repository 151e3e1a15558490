package com.meituan.android.cipstoragemetrics;

import com.meituan.android.cipstorage.Reporter;

/**
 * The storage figures of the app for the strategy experiments.
 */
public class StorageMetricsCollector {

    /** The app's data and cache, in MB; 0 without a context. */
    public static double computeTotalSize() {
        if (Reporter.context == null) {
            return 0;
        }
        StorageUtils.AppStorageStats stats = StorageUtils.loadAppStorageStats(Reporter.context, false);
        return stats == null ? 0 : stats.dataBytes / 1048576.0;
    }
}
