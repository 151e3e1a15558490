/*
 * Single-method callback handing implementers an MTPayment through onPaymentChanged.
 */
package com.meituan.android.cashier.dialog;

import com.meituan.android.pay.common.payment.bean.MTPayment;

public interface PaymentListener {
    void onPaymentChanged(MTPayment mTPayment);
}
