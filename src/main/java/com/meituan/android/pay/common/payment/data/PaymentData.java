package com.meituan.android.pay.common.payment.data;

/**
 * The data of a pay page as the server sends it (the pre cash desk, the half page's verify); a type
 * only: no caller in the tree asks anything of it.
 */
public interface PaymentData {
}
