package com.meituan.android.pay.common.payment.data;

import com.meituan.android.pay.common.promotion.bean.PaymentReduce;

/**
 * A payment that the select dialogs list with its labels; the Meituan Pay payments of an insert
 * group are handed out under this type.
 */
public interface LabeledPaymentData {

    /** The reduction the payment gets; null without one. */
    PaymentReduce getPaymentReduce();
}
