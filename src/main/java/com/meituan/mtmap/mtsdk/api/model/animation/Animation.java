/*
 * Holds the settings common to marker animations as public fields with getters and setters. The
 * shown subclasses set animationType in their constructors, and AnimationFactory reads it to
 * choose an animator, returning null while it is unset.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Base of the marker animation settings: its kind, duration, repeats, interpolator and listener.
 */
public abstract class Animation {

    public enum RepeatMode {
        RESTART, REVERSE
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public AnimationType animationType;
    /**
     * Defaults are 500 for duration, 0 repeats, RESTART mode and a linear interpolator, so an
     * animation set up only by its constructor plays with these values.
     */
    public long duration = 500;
    public int repeatCount;
    public RepeatMode repeatMode = RepeatMode.RESTART;
    /**
     * Each Animation gets its own LinearInterpolator; setInterpolator can replace it with any
     * value, including null.
     */
    public Interpolator interpolator = new LinearInterpolator();
    public AnimationListener animationListener;

    public AnimationType getAnimationType() {
        return animationType;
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

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }
}
