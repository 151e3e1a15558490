/*
 * Builds a table from ApiOrderCancelStatus ordinals to the fixed case numbers 1 to 4, so that a
 * branch can test a stable int instead of the enum's position. The table is filled once, in the
 * static block, when the class first loads. Any constant not listed keeps the default 0.
 */
package com.meituan.android.qcsc.business.transaction.cancelorder;

import com.meituan.android.qcsc.business.order.model.order.ApiOrderCancelStatus;
import com.meituan.qcs.android.app.log.CaughtExceptionReporter;

public class CancelStatusSwitchMap {

    // Maps ApiOrderCancelStatus ordinals to switch case indices.
    public static final int[] $SwitchMap$com$meituan$android$qcsc$business$order$model$order$ApiOrderCancelStatus = new int[ApiOrderCancelStatus.values().length];

    static {
        // Each entry has its own try block. If a named constant is absent from the enum at run
        // time, only that entry raises NoSuchFieldError, and the remaining entries are still
        // filled.
        try {
            // Example: if TIME_OUT_CANCEL has ordinal 2, slot 2 becomes 1. Reading the slot of any
            // unlisted constant gives 0.
            $SwitchMap$com$meituan$android$qcsc$business$order$model$order$ApiOrderCancelStatus[ApiOrderCancelStatus.TIME_OUT_CANCEL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // The error is reported and not rethrown, so class initialization still completes. The
            // two strings are fixed labels and are passed as they stand.
            CaughtExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler$1",
                    "com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler$1.<clinit>()");
        }
        try {
            $SwitchMap$com$meituan$android$qcsc$business$order$model$order$ApiOrderCancelStatus[ApiOrderCancelStatus.DRIVER_CANCEL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            CaughtExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler$1",
                    "com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler$1.<clinit>()");
        }
        try {
            $SwitchMap$com$meituan$android$qcsc$business$order$model$order$ApiOrderCancelStatus[ApiOrderCancelStatus.CUSTOM_SERVICE_CANCEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            CaughtExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler$1",
                    "com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler$1.<clinit>()");
        }
        try {
            $SwitchMap$com$meituan$android$qcsc$business$order$model$order$ApiOrderCancelStatus[ApiOrderCancelStatus.USER_CANCEL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            CaughtExceptionReporter.Instance.report(e, "com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler$1",
                    "com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler$1.<clinit>()");
        }
    }

}
