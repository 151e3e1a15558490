package com.meituan.android.mrn.monitor.pageLoadStep;

/**
 * The two points of a load stage that the calibrator marks: its start and its end.
 */
public enum TraceAnalyzer {
    POINT_START,
    POINT_END
}
