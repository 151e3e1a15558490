package com.meituan.metrics.laggy.anr;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.PlatformFileUtils;

import java.io.File;

/**
 * The ANR traces dumped for analysis, kept in the metrics' "anrTrace" folder until the exit of
 * their run has been handled.
 */
public class TraceAnalyzer {

    public static final String DIR_NAME = "anrTrace";

    private static final TraceAnalyzer INSTANCE = new TraceAnalyzer();

    public static TraceAnalyzer getInstance() {
        return INSTANCE;
    }

    /** Drops the pending traces. */
    public void cleanUp() {
        File dir = PlatformFileUtils.getPlatformDataFile(ContextProvider.getInstance().getContext(), DIR_NAME);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
