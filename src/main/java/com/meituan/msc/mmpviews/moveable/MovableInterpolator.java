/*
 * Interpolator that delegates to a cubic Bézier curve with control points (0.03, 0.37) and (0.42,
 * 0.93), built through PathInterpolatorCompat.
 */
package com.meituan.msc.mmpviews.moveable;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class MovableInterpolator implements Interpolator {
    public Interpolator delegate;


    public MovableInterpolator() {
        delegate = PathInterpolatorCompat.create(0.03f, 0.37f, 0.42f, 0.93f);
    }

    @Override
    public float getInterpolation(float input) {
        return delegate.getInterpolation(input);
    }
}
