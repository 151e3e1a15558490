/*
 * Single-method callback delivering an MTPayment to implementers through onPaymentSelected.
 */
package com.meituan.android.cashier.dialog;

import com.meituan.android.pay.common.payment.bean.MTPayment;

public interface PaymentSelectListener {
    void onPaymentSelected(MTPayment mTPayment);
}
