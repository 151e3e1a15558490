package com.meituan.android.pay.utils;

import com.meituan.android.pay.common.payment.bean.Payment;

/**
 * Points that a payment can take off the amount.
 */
public final class PointUtils {

    private PointUtils() {
    }

    /** Whether the payment offers points (it has a points label). */
    public static boolean isPointEnabled(Payment payment) {
        return payment != null && payment.getPointLabel() != null;
    }
}
