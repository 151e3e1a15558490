package com.meituan.android.cashier.common;

import com.meituan.android.paybase.utils.PayStaticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The standard cashier's statistics: model views of a cashier page and system checks, each sent
 * with the pay token of its payment.
 */
public final class CashierStatistics {

    private CashierStatistics() {
    }

    public static void reportModelView(String cid, String bid, String description, Map<String, Object> values,
            String payToken) {
        PayStaticsUtils.reportEvent(cid, bid, description, withPayToken(values, payToken),
                PayStaticsUtils.EventType.VIEW, -1, PayStaticsUtils.defaultPageInfoKey(), false);
    }

    public static void reportSystemCheck(String bid, Map<String, Object> values, String payToken) {
        PayStaticsUtils.logEvent(PayStaticsUtils.defaultPageInfoKey(), bid, withPayToken(values, payToken), null,
                null, false);
    }

    private static Map<String, Object> withPayToken(Map<String, Object> values, String payToken) {
        Map<String, Object> all = values == null ? new HashMap<>() : new HashMap<>(values);
        all.put("pay_token", payToken);
        return all;
    }
}
