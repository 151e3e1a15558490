package com.meituan.android.pay.common.payment.data;

/**
 * The base properties of a payment item; the display fields extend it.
 */
public interface BasePaymentItem {
}
