package com.meituan.android.common.mtguard;

/**
 * Tells the builder's constructor of CommonDataReporter apart from the public one.
 */
public final class CommonDataReporterMarker {
    private CommonDataReporterMarker() {
    }
}
