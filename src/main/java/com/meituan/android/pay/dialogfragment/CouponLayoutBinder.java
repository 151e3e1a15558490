package com.meituan.android.pay.dialogfragment;

import com.meituan.android.paycommon.lib.utils.dynamiclayout.listener.DynamicLayoutClickListener;

/**
 * Hands the taps of the coupon promotion's layout to the promotion.
 */
final class CouponLayoutBinder {

    private CouponLayoutBinder() {
    }

    static DynamicLayoutClickListener bind(CouponPromotionFragment fragment) {
        return model -> CouponPromotionFragment.handleClickAction(fragment, model);
    }
}
