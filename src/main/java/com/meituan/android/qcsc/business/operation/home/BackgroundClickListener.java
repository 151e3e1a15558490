/*
 * Forwards a click to OperationCouponFragment's static background handler, passing along the
 * fragment given to create and the tapped view.
 */
package com.meituan.android.qcsc.business.operation.home;

import android.view.View;

/**
 * A tap on the coupon page's background.
 */
final class BackgroundClickListener implements View.OnClickListener {

    private final OperationCouponFragment target;

    private BackgroundClickListener(OperationCouponFragment target) {
        this.target = target;
    }

    /**
     * The constructor is private, so create is the only way to build one.
     */
    static View.OnClickListener create(OperationCouponFragment target) {
        return new BackgroundClickListener(target);
    }

    @Override
    public void onClick(View v) {
        OperationCouponFragment.onBackgroundClick(target, v);
    }
}
