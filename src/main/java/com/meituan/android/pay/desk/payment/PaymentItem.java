package com.meituan.android.pay.desk.payment;

/**
 * A row of the desk's payment list, which is checked while its payment is the selected one.
 */
public interface PaymentItem {

    boolean isChecked();
}
