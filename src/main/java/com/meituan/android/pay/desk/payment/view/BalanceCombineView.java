package com.meituan.android.pay.desk.payment.view;

import android.content.Context;

/**
 * The desk's switch that pays part of the order with the balance; it draws as the deduction switch row.
 */
public class BalanceCombineView extends DeductSwitchView {

    public BalanceCombineView(Context context) {
        super(context);
    }
}
