package com.meituan.android.cashier.widget;

import android.animation.ValueAnimator;

/**
 * The update listeners of the cashier scroll view's animations.
 */
public final class ScrollAnimatorListeners {

    private ScrollAnimatorListeners() {
    }

    public static ValueAnimator.AnimatorUpdateListener create(MTCashierScrollView view, ValueAnimator scrollAnimator) {
        return updatedAnimator -> MTCashierScrollView.onScrollAnimatorUpdate(view, scrollAnimator, updatedAnimator);
    }
}
