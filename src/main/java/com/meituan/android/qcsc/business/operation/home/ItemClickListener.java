/*
 * Forwards a click to OperationCouponFragment's static coupon handler, passing along the fragment
 * given to create and the tapped view.
 */
package com.meituan.android.qcsc.business.operation.home;

import android.view.View;

/**
 * A tap on one coupon of the coupon page.
 */
final class ItemClickListener implements View.OnClickListener {

    private final OperationCouponFragment target;

    private ItemClickListener(OperationCouponFragment target) {
        this.target = target;
    }

    /**
     * The constructor is private, so create is the only way to build one.
     */
    static View.OnClickListener create(OperationCouponFragment target) {
        return new ItemClickListener(target);
    }

    @Override
    public void onClick(View v) {
        OperationCouponFragment.onCouponClick(target, v);
    }
}
