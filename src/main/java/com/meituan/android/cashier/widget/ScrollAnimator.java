/*
 * Smoothly scrolls an NSCScrollView so that a view inside it rises to a set fraction of the scroll
 * view's height. Callers fill a Builder and call start, which constructs the animator and runs
 * scrollToTarget. scrollToTarget gets the distance from computeScrollDistance, capped by
 * getMaxScrollOffset, and hands it to smoothScrollBy. A non-positive distance means no scroll and
 * runs topAction instead. A positive distance drives a linear ValueAnimator whose updates go
 * through updateScroll and whose end runs endAction.
 */
package com.meituan.android.cashier.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.meituan.android.cashier.utils.ViewLocation;
import com.meituan.android.paybase.utils.PayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NSCScrollView scrollView;
    public View scrolledView;
    /**
     * Fraction of the scroll view's height, measured from its top, that the scrolled view must be
     * below for any scroll to happen.
     */
    public float startRatio;
    /**
     * Fraction of the scroll view's height at which the scrolled view's top should end up.
     */
    public float endRatio;

    /**
     * Runs when the scroll animation ends, including after a cancel, since Android calls
     * onAnimationEnd on cancel.
     */
    public Runnable endAction;
    /**
     * Runs in place of any animation when the computed distance is not positive.
     */
    public Runnable topAction;

    public ScrollAnimator(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 16323099)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 16323099);
            return;
        }
        this.scrollView = Builder.getScrollView(builder);
        this.scrolledView = Builder.getScrolledView(builder);
        this.startRatio = Builder.getStartRatio(builder);
        this.endRatio = Builder.getEndRatio(builder);
        this.endAction = Builder.getEndAction(builder);
        this.topAction = Builder.getTopAction(builder);
        // Runs after the fields are copied because it reads scrollView and scrolledView.
        checkScrolledView();
    }

    private void updateScroll(ValueAnimator animator, ValueAnimator valueAnimator) {
        if (PatchProxy.isSupport(new Object[]{animator, valueAnimator}, this, changeQuickRedirect, 4003224)) {
            PatchProxy.accessDispatch(new Object[]{animator, valueAnimator}, this, changeQuickRedirect, 4003224);
            return;
        }
        // Stops the animation as soon as the scroll view reports it cannot scroll; the cancel
        // still leads to endAction through onAnimationEnd.
        if (!this.scrollView.isScrollable()) {
            animator.cancel();
        } else {
            int end = (int) valueAnimator.getAnimatedValue();
            this.scrollView.scrollTo(this.scrollView.getScrollX(), end);
            this.scrollView.invalidate();
        }
    }

    public final void checkScrolledView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5570201)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5570201);
            return;
        }
        // The view relationship is checked only in a test environment, so a scrolledView outside
        // scrollView throws there and goes unchecked elsewhere.
        if (PayUtils.isTestEnvironment() && !ViewTreeHelper.containsView(this.scrollView, scrolledView)) {
            throw new IllegalArgumentException("scrolledView is <" + this.scrolledView + "> , not scrollView's <" + this.scrollView + "> child");
        }
    }

    public final int getMaxScrollOffset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13954356)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13954356);
        }
        // The maximum offset is worked out only for a scroll view with exactly one child: a child
        // 2400 px tall in an 1800 px view gives 600. Any other case, or a non-positive result,
        // gives -1.
        if (this.scrollView != null && this.scrollView.getChildCount() == 1) {
            View child = this.scrollView.getChildAt(0);
            int scroll = child.getHeight() - this.scrollView.getHeight();
            if (scroll > 0) {
                return scroll;
            }
        }
        return -1;
    }

    public final int computeScrollDistance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9798028)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9798028);
        }
        if (this.scrollView == null || this.scrolledView == null) {
            return -1;
        }
        ViewLocation scrollLocation = ViewLocation.locate(this.scrollView);
        ViewLocation scrolledLocation = ViewLocation.locate(this.scrolledView);
        // Example: a scroll view top of 100, height 1000, startRatio 0.8 and endRatio 0.3 give
        // start 900 and end 400.
        int start = (int) (scrollLocation.top + scrollLocation.height * this.startRatio);
        int end = (int) (scrollLocation.top + scrollLocation.height * this.endRatio);
        // A view whose top is already at or above the start line needs no scroll.
        if (scrolledLocation.top <= start) {
            return -1;
        }
        int scroll = scrolledLocation.top - end;
        // Continuing the example, a view top of 1200 asks for 800, which is capped to a max offset
        // of 600. When the max offset is -1 the minimum is -1 too, so a scroll view without room
        // never animates.
        return scroll <= 0 ? -1 : Math.min(scroll, getMaxScrollOffset());
    }

    public final void smoothScrollBy(int relative) {
        if (PatchProxy.isSupport(new Object[]{relative}, this, changeQuickRedirect, 16532447)) {
            PatchProxy.accessDispatch(new Object[]{relative}, this, changeQuickRedirect, 16532447);
            return;
        }
        if (relative <= 0) {
            if (topAction != null) {
                this.topAction.run();
            }
            return;
        }
        // The duration in milliseconds is a third of the distance in pixels, so 600 px takes 200
        // ms at constant speed from the linear interpolator.
        int duration = relative / 3;
        // Animates from the current vertical offset to that offset plus the distance, so the move
        // is relative to where the view is now.
        ValueAnimator scroll = ValueAnimator.ofInt(this.scrollView.getScrollY(), this.scrollView.getScrollY() + relative);
        scroll.setInterpolator(new LinearInterpolator());
        scroll.addUpdateListener(valueAnimator -> updateScroll(scroll, valueAnimator));
        scroll.setDuration(duration);
        scroll.start();

        if (endAction != null) {
            scroll.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    endAction.run();
                }
            });
        }
    }

    public static Builder newBuilder() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12129144)) {
            return (Builder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12129144);
        }
        return new Builder();
    }

    public final void scrollToTarget() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11525217)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11525217);
            return;
        }
        int relative = computeScrollDistance();
        smoothScrollBy(relative);
    }


    /**
     * Collects the settings for a ScrollAnimator; unset ratios stay 0 and unset actions stay null.
     * The static getters read a builder's fields for the constructor.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NSCScrollView scrollView;
        public View scrolledView;
        public float startRatio;
        public float endRatio;

        public Runnable endAction;
        public Runnable topAction;

        public static NSCScrollView getScrollView(Builder builder) {
            return builder.scrollView;
        }

        public static View getScrolledView(Builder builder) {
            return builder.scrolledView;
        }

        public static float getStartRatio(Builder builder) {
            return builder.startRatio;
        }

        public static float getEndRatio(Builder builder) {
            return builder.endRatio;
        }

        public static Runnable getEndAction(Builder builder) {
            return builder.endAction;
        }

        public static Runnable getTopAction(Builder builder) {
            return builder.topAction;
        }

        public Builder() {

        }

        public Builder setTopAction(Runnable topAction) {
            this.topAction = topAction;
            return this;
        }

        public Builder setEndAction(Runnable endAction) {
            this.endAction = endAction;
            return this;
        }

        public Builder setScrollView(NSCScrollView scrollView) {
            this.scrollView = scrollView;
            return this;
        }

        public Builder setScrolledView(View scrolledView) {
            this.scrolledView = scrolledView;
            return this;
        }

        public Builder setStartRatio(float startRatio) {
            this.startRatio = startRatio;
            return this;
        }

        public Builder setEndRatio(float endRatio) {
            this.endRatio = endRatio;
            return this;
        }

        /**
         * Builds a new animator from the current settings and scrolls at once, so the same builder
         * can be changed and started again.
         */
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13337269)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13337269);
                return;
            }
            new ScrollAnimator(this).scrollToTarget();
        }
    }
}
