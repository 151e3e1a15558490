/*
 * Outcomes of a quick bank payment, as raised by QuickBankPresenter's handleResult and
 * handlePayInfo.
 */
package com.meituan.android.cashier.business;

import com.meituan.android.paycommon.lib.coupon.model.Promotion;

public interface QuickBankCallback {

    void onPending();

    void onCancel();

    void onSwitchChannel();

    void onRefresh(String payType);

    void onPromotionLoaded(Promotion promotion);
}
