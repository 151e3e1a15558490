/*
 * Callback contract that reports a chosen promotion, an error message, or a retry request.
 */
package com.meituan.android.cashier.common;

import com.meituan.android.paycommon.lib.coupon.model.Promotion;

public interface PromotionCallback {

    void onPromotionSelected(Promotion promotion);

    void onError(String error);

    void onRetry();
}
