package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row of the payment that lets the user pick a bank ("bankselectpay"), and the base of the new card's row;
 * it draws as the plain payment row, nothing in the tree names more for it.
 */
public class BankSelectedView extends BasePaymentView {

    public BankSelectedView(Context context) {
        super(context);
    }

    public BankSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
