/*
 * Adapts a Progress view to ValueAnimator's update callback, handing each frame to
 * Progress.updateProgressFromAnimator so the bar and label follow the animated percent.
 */
package com.meituan.msc.mmpviews.msiviews.progress;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final Progress progress;

    public ProgressUpdateListener(final Progress progress) {
        this.progress = progress;
    }

    public static ValueAnimator.AnimatorUpdateListener createListener(final Progress progress) {
        return new ProgressUpdateListener(progress);
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        Progress.updateProgressFromAnimator(progress, animation);
    }
}
