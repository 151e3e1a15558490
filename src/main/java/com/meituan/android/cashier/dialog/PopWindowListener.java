/*
 * Single-method callback passing an MTPayment together with a CashierPopWindowBean to
 * onPopWindowConfirm.
 */
package com.meituan.android.cashier.dialog;

import com.meituan.android.cashier.model.bean.CashierPopWindowBean;
import com.meituan.android.pay.common.payment.bean.MTPayment;

public interface PopWindowListener {
    void onPopWindowConfirm(MTPayment mTPayment, CashierPopWindowBean cashierPopWindowBean);
}
