package com.meituan.android.pay.helper;

import com.meituan.android.pay.common.promotion.bean.PaymentReduce;

/**
 * Keeps the reduction that the server offered for the card last recognised on a bind-card page
 * (none when its card bin tip had none). Nothing in the tree reads it yet.
 */
public final class PaymentReduceHelper {

    private static PaymentReduce paymentReduce;

    private PaymentReduceHelper() {
    }

    public static void handleReduce(PaymentReduce reduce) {
        paymentReduce = reduce;
    }

    public static PaymentReduce getPaymentReduce() {
        return paymentReduce;
    }
}
