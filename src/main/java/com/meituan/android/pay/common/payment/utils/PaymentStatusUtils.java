package com.meituan.android.pay.common.payment.utils;

import com.meituan.android.pay.common.payment.data.PayTypeConstants;
import com.meituan.android.pay.common.payment.data.Payment2;

/**
 * The rules on a payment's state ({@code IPaymentStatus}): 0 and 2 can be used, the others can't.
 */
public final class PaymentStatusUtils {

    private PaymentStatusUtils() {
    }

    public static boolean isUnavailable(int status) {
        return status != 0 && status != 2;
    }

    /**
     * Whether the payment's row adds a card that can be added now: a pay type of
     * {@code PayTypeConstants.SUPPORTED_PAY_TYPES} in a usable state.
     */
    public static boolean canAddCard(Payment2 payment) {
        return PayTypeConstants.SUPPORTED_PAY_TYPES.contains(payment.getPayType()) && !isUnavailable(payment.getStatus());
    }
}
