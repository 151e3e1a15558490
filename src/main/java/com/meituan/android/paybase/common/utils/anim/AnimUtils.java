package com.meituan.android.paybase.common.utils.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades of the pay views.
 */
public final class AnimUtils {

    private AnimUtils() {
    }

    /** Starts a fade of view through the alpha values over duration ms and answers it. */
    public static Animator animate(View view, long duration, Animator.AnimatorListener listener, float... alphas) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alphas).setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
