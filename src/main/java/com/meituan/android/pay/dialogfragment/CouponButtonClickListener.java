package com.meituan.android.pay.dialogfragment;

import android.view.View;

/**
 * The button under the coupon promotion's suggestions: it closes the promotion.
 */
final class CouponButtonClickListener {

    private CouponButtonClickListener() {
    }

    static View.OnClickListener create(CouponPromotionFragment fragment) {
        return view -> CouponPromotionFragment.onCloseClicked(fragment, view);
    }
}
