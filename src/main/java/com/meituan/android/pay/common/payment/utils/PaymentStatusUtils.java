package com.meituan.android.pay.common.payment.utils;

/**
 * The rules on a payment's state ({@code IPaymentStatus}): 0 and 2 can be used, the others can't.
 */
public final class PaymentStatusUtils {

    private PaymentStatusUtils() {
    }

    public static boolean isUnavailable(int status) {
        return status != 0 && status != 2;
    }
}
