/*
 * A ScrollView whose scrolling can be switched off: scrollTo only moves content while scrollable
 * is true, and that flag starts false, so nothing scrolls until setScrollable(true) is called.
 * animateScrollY runs a linear ValueAnimator from the current offset to that offset plus dy.
 * onScrollAnimatorUpdate applies each animated value through scrollTo and cancels the animator
 * once scrolling is off. Scroll changes are passed on to one optional listener.
 */
package com.meituan.android.cashier.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCashierScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Defaults to false; it gates animated scrolling too, because each animation frame goes
     * through scrollTo.
     */
    public boolean scrollable;

    public ScrollChangeListener onScrollChangeListener;

    public MTCashierScrollView(Context context) {
        super(context);
    }

    public MTCashierScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTCashierScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Calls made while scrolling is disabled are dropped, not deferred.
        if (scrollable) {
            super.scrollTo(x, y);
        }
    }

    public void animateScrollY(int dy) {
        Object[] args = {new Integer(dy)};
        // When the patch redirect reports it supports this method, the call is handed to it and
        // the body below is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "363ecc1b1d8dd7577637b26bfc6921e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "363ecc1b1d8dd7577637b26bfc6921e7");
            return;
        }

        // Duration in milliseconds is a third of the distance, so 300 px animates over 100 ms in
        // either direction.
        int duration = Math.abs(dy) / 3;
        // The target is absolute: at scrollY 200 with dy -50, the animation runs from 200 to 150.
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(getScrollY(), dy + getScrollY());
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(ScrollAnimatorListeners.create(this, scrollAnimator));
        scrollAnimator.setDuration(duration);
        scrollAnimator.start();
    }

    // Update callback of the scroll animator: stops it once scrolling is disabled and applies the animated offset.
    public static void onScrollAnimatorUpdate(MTCashierScrollView view, ValueAnimator scrollAnimator, ValueAnimator updatedAnimator) {
        Object[] args = {view, scrollAnimator, updatedAnimator};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8c01fc52fdb66e8d3284c14e2d7aa92a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8c01fc52fdb66e8d3284c14e2d7aa92a");
            return;
        }
        // After cancel the value for this frame is still read, but scrollTo ignores it because
        // scrollable is false.
        if (!view.scrollable) {
            scrollAnimator.cancel();
        }
        int scrollY = (Integer) updatedAnimator.getAnimatedValue();
        view.scrollTo(view.getScrollX(), scrollY);
        view.invalidate();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener is held: setting a new one replaces the old, and null stops
        // notifications.
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(ScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;

    }

}
