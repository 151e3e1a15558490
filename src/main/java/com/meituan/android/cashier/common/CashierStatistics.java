package com.meituan.android.cashier.common;

import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.Map;

/**
 * The cashier's statistics events, each sent with the page info of the cashier it belongs to (its
 * unique id or pay token).
 */
public final class CashierStatistics {

    private CashierStatistics() {
    }

    /** A view of the element bid on the page cid. */
    public static void reportModelView(String cid, String bid, String description, Map<String, Object> values, String uniqueId) {
        PayStaticsUtils.reportEvent(cid, bid, description, values, PayStaticsUtils.EventType.VIEW, -1, uniqueId, false);
    }

    /** A system check (no user action) of the cashier's flow. */
    public static void reportSystemCheck(String bid, Map<String, Object> values, String uniqueId) {
        PayStaticsUtils.logEvent(uniqueId, bid, values, null, null, false);
    }
}
