package com.meituan.android.cashier.base.utils;

import com.meituan.android.cashier.model.bean.Cashier;
import com.meituan.android.cashier.model.bean.CashierPayment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The parameters of the standard cashier's statistics events.
 */
public final class CashierAnalytics {

    private CashierAnalytics() {
    }

    /** A payment of the list: its type, name and state. */
    public static Map<String, Object> buildPaymentMap(CashierPayment payment) {
        Map<String, Object> params = new HashMap<>();
        if (payment != null) {
            params.put("pay_type", payment.getPayType());
            params.put("name", payment.getName());
            params.put("status", payment.getStatus());
        }
        return params;
    }

    /** The credit pay of the cashier: "none" without one, else "open" or "unopen". */
    public static String getCreditPayStatus(Cashier cashier) {
        List<CashierPayment> payments = cashier == null ? null : cashier.getCashierPaymentList();
        if (payments != null) {
            for (CashierPayment payment : payments) {
                if (payment != null && payment.isCreditPay()) {
                    return payment.isOpenCreditPay() ? "open" : "unopen";
                }
            }
        }
        return "none";
    }
}
