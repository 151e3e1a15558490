package com.sankuai.meituan.mapsdk.maps.model.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * Settings of an overlay animation: its type (set by each subclass), duration, repeat and
 * interpolator, and the listener told of its progress. The animators read them when built.
 */
public abstract class BaseAnimation {

    public enum AnimationType {
        ALPHA, TRANSLATE, SET, EMERGE, FRAME
    }

    public enum RepeatMode {
        RESTART, REVERSE
    }

    /**
     * Told when the animation starts, ends, is cancelled and at each frame.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel(Animator animation);

        void onAnimationUpdate(ValueAnimator animation);
    }

    public AnimationType type;
    public long duration = 250;
    public int repeatCount;
    public RepeatMode repeatMode = RepeatMode.RESTART;
    public Interpolator interpolator;
    public AnimationListener listener;

    public AnimationType getType() {
        return type;
    }

    public AnimationType getAnimationType() {
        return type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public AnimationListener getListener() {
        return listener;
    }

    public AnimationListener getAnimationListener() {
        return listener;
    }
}
