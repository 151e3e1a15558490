package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of one Meituan Pay payment (a card, the balance, credit pay) shown on the cashier.
 */
@JsonBean
public class MTPayment implements LabeledPaymentData, Serializable {
    private static final long serialVersionUID = 1915632451262270155L;
    @SerializedName("payment_discount")
    private PaymentReduce paymentReduce;

    @Override
    public PaymentReduce getPaymentReduce() {
        return paymentReduce;
    }
}
