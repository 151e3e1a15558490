/*
 * Describes a labelled group of payments and the list index where that group is to be inserted.
 */
package com.meituan.android.pay.common.selectdialog;

import com.meituan.android.pay.common.payment.data.LabeledPaymentData;

import java.util.List;

/**
 * 插入的美团更多支付组
 */
public interface PaymentInsertGroup {

    List<LabeledPaymentData> getMtMorePaymentList();

    int getInsertIndex();

    String getLabel();
}
