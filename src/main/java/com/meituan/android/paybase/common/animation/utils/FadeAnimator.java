package com.meituan.android.paybase.common.animation.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades a view of the pay pages in or out.
 */
public final class FadeAnimator {

    private FadeAnimator() {
    }

    /**
     * Animates the view's alpha from one value to the other in the given milliseconds; the
     * listener (may be null) hears the animation.
     */
    public static ObjectAnimator animateAlpha(View view, int duration, Animator.AnimatorListener listener, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
