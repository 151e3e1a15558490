package com.meituan.android.pay.common.payment.bean;

import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of one payment of the cashier's payment list, as the "more payments" groups list it.
 */
@JsonBean
public class Payment implements LabeledPaymentData, Serializable {
    private static final long serialVersionUID = 1L;
}
