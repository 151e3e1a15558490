package com.meituan.android.pay.common.payment.bean;

import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.model.bean.CardInfo;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of one payment of the cashier's payment list, as the "more payments" groups list it.
 */
@JsonBean
public class Payment implements LabeledPaymentData, Serializable {
    private static final long serialVersionUID = 1L;
    private String payType;
    private String name;
    private String submitUrl;
    /** 0 and 2 are payments that can be used; the other states (no balance, over the limit...) can't. */
    private int status;
    private CardInfo cardInfo;

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public boolean isPaymentAbnormal() {
        return status != 0 && status != 2;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }
}
