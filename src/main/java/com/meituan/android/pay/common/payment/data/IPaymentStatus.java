package com.meituan.android.pay.common.payment.data;

/**
 * The state of a payment: 0 and 2 can be used (2 with a note), others can't (1 unavailable, 4 over
 * the limit...).
 */
public interface IPaymentStatus {

    int getStatus();
}
