/*
 * Turns an Animation description into an Android ValueAnimator that drives an IMarker. The
 * constructor copies duration, repeat count, interpolator and repeat mode from the Animation. It
 * forwards start and end events to the Animation's own listener. On every frame it passes the
 * animator to the subclass's updateMarker. Subclasses call this constructor first and then supply
 * the value range with setObjectValues.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

public abstract class BaseAnimator extends ValueAnimator {
    public IMarker iMarker;
    public Animation animation;

    public BaseAnimator(IMarker iMarker, Animation animation) {
        this.iMarker = iMarker;
        this.animation = animation;
        setDuration(animation.getDuration());
        setRepeatCount(animation.getRepeatCount());
        setInterpolator(animation.getInterpolator());
        // Only RESTART maps to RESTART; every other repeat mode becomes REVERSE.
        setRepeatMode(animation.getRepeatMode() == Animation.RepeatMode.RESTART ? ValueAnimator.RESTART : ValueAnimator.REVERSE);
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation1) {
                // The listener is fetched when each event fires, so one attached to the Animation
                // after construction still gets callbacks, and a null listener is skipped.
                if (animation.getAnimationListener() != null)
                    animation.getAnimationListener().onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation1) {
                if (animation.getAnimationListener() != null)
                    animation.getAnimationListener().onAnimationEnd();
            }
        });
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                updateMarker(valueAnimator);
            }
        });
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void cancel() {
        // Calling cancel on an animator that is not running does nothing.
        if (isRunning()) {
            super.cancel();
            // Dropping the update listeners means updateMarker is no longer called, even if this
            // animator is started again.
            super.removeAllUpdateListeners();
        }
    }

    public abstract void updateMarker(ValueAnimator valueAnimator);

}
