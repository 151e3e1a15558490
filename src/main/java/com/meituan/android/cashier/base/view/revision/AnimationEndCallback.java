package com.meituan.android.cashier.base.view.revision;

import android.animation.Animator;

/**
 * Told when a number animation has run to its end.
 */
public interface AnimationEndCallback {

    void onAnimationEnd(Animator animation);
}
