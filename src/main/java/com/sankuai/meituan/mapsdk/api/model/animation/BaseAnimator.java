/*
 * Shared base for marker animators. The constructor copies duration, repeat count, interpolator
 * and repeat mode from the animation options onto this ValueAnimator and forwards its lifecycle
 * events to the options' listener. On every frame the update listener first calls the subclass's
 * updateValue, which applies the animated value to the marker, and only then notifies the
 * listener. Subclasses call setObjectValues in their own constructors to set the value range.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.MarkerDelegate;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;

public abstract class BaseAnimator extends ValueAnimator {

    public MarkerDelegate target;

    public BaseAnimation options;

    public BaseAnimator(MarkerDelegate target, BaseAnimation options) {
        this.target = target;
        this.options = options;
        this.setDuration(options.getDuration());
        this.setRepeatCount(options.getRepeatCount());
        this.setInterpolator(options.getInterpolator());
        // Any repeat mode other than RESTART maps to REVERSE.
        this.setRepeatMode(options.getRepeatMode() == BaseAnimation.RepeatMode.RESTART ?
                ValueAnimator.RESTART : ValueAnimator.REVERSE);
        // The listener is looked up on each event, so a null listener is allowed. A cancel reaches
        // it as onAnimationCancel followed by onAnimationEnd, because ValueAnimator reports both.
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation){
                if (options.getListener() != null) {
                    options.getListener().onAnimationCancel(animation);
                }
            }
        });

        addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Running updateValue first means the listener's onAnimationUpdate sees the marker
                // already set to this frame's value.
                BaseAnimator.this.updateValue(animation);
                if (options.getListener() != null) {
                    options.getListener().onAnimationUpdate(animation);
                }
            }
        });
    }

    public abstract void updateValue(ValueAnimator animator);

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void cancel() {
        // Acts only on a running animator. The update listeners are then removed, so restarting
        // this animator no longer changes the marker or calls onAnimationUpdate.
        if (isRunning()) {
            super.cancel();
            super.removeAllUpdateListeners();
        }
    }
}
