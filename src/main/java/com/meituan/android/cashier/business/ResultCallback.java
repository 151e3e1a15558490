/*
 * Outcome of a pay request: payment started with URL and promotion, or already paid.
 */
package com.meituan.android.cashier.business;

import com.meituan.android.paycommon.lib.coupon.model.Promotion;

public interface ResultCallback {

    void onPayStarted(String payType, String redirectUrl, Promotion promotion);

    void onAlreadyPayed();
}
