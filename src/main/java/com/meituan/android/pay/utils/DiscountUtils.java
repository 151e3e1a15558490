package com.meituan.android.pay.utils;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.promotion.utils.ReduceMoneyUtils;

import java.math.BigDecimal;

/**
 * The discount of a Meituan Pay payment.
 */
public final class DiscountUtils {

    private DiscountUtils() {
    }

    /** The reduction the payment gets without the balance; 0 without a payment or a reduction. */
    public static BigDecimal getDiscountAmount(MTPayment payment) {
        if (payment == null) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(String.valueOf(ReduceMoneyUtils.getPaymentReduceMoney(payment)));
    }
}
