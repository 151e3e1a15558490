package com.meituan.android.pay.common.payment.utils;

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
     * Whether the payment's row adds a card that can be added now: a new card or a card chosen
     * from the bank list, in a usable state.
     */
    public static boolean canAddCard(Payment2 payment) {
        String payType = payment.getPayType();
        return (PaymentTypeUtils.isNewCard(payType) || PaymentTypeUtils.isBankSelectedPay(payType)) && !isUnavailable(payment.getStatus());
    }
}
