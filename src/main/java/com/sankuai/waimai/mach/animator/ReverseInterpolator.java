/*
 * Wraps another interpolator and returns one minus its output, so a linear curve at t = 0.25 gives
 * 0.75.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.TimeInterpolator;

/**
 * 反向Interpolator
 */
public class ReverseInterpolator implements TimeInterpolator {
    public TimeInterpolator interpolator;

    public ReverseInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public float getInterpolation(float t) {
        return 1 - interpolator.getInterpolation(t);
    }
}
