package com.meituan.android.qcsc.business.transaction.report;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The trip pages' reports. Its callers have its static calls inlined; they name only its patch
 * slot.
 */
public class TripReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
}
