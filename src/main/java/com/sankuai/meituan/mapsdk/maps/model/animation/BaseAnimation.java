package com.sankuai.meituan.mapsdk.maps.model.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * The options of a map overlay animation: its kind, length, repetition, interpolator and listener.
 * The animators of the map read them when the animation is started.
 */
public class BaseAnimation {

    /**
     * The kind of animation, chosen by the subclass.
     */
    public enum AnimationType {
        ALPHA, TRANSLATE, SET, EMERGE, FRAME
    }

    /**
     * What a repeated animation does at its end: start again, or run backwards.
     */
    public enum RepeatMode {
        RESTART, REVERSE
    }

    /**
     * Told when the animation starts, ends, is cancelled or moves on a frame.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel(Animator animator);

        void onAnimationUpdate(ValueAnimator animator);
    }

    public AnimationType type;
    public long duration;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public AnimationListener getListener() {
        return listener;
    }

    public AnimationListener getAnimationListener() {
        return listener;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }
}
