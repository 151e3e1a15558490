package com.meituan.android.paybase.common.view.anim;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations of the pay pages.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * Shakes the view sideways, the sign of a wrong input.
     */
    public static void playErrorAnimation(View view) {
        float d = 10 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator.ofFloat(view, "translationX", 0, -d, d, -d, d, -d / 2, d / 2, 0)
                .setDuration(500).start();
    }
}
