package com.meituan.android.mrn.base.service.babel;

/**
 * The base of the extra data that a caller attaches to a babel report; each kind of report
 * brings its own subclass.
 */
public abstract class MrnBabelReportParamExtra {
}
