package com.meituan.android.cashier.common;

import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.Map;

/**
 * The cashier's element events (no page cid), each sent with the page info of the cashier it
 * belongs to (its unique id).
 */
public final class CashierReporter {

    private CashierReporter() {
    }

    /** A view of the element bid. */
    public static void logView(String bid, Map<String, Object> values, String uniqueId) {
        CashierStatistics.reportModelView(null, bid, null, values, uniqueId);
    }

    /** A click on the element bid. */
    public static void logClick(String bid, Map<String, Object> values, String uniqueId) {
        PayStaticsUtils.reportEvent(null, bid, null, values, PayStaticsUtils.EventType.CLICK, -1, uniqueId, false);
    }
}
