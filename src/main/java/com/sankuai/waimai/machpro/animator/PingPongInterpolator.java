/*
 * Wraps another time interpolator so the inner curve plays forward over the first half of progress
 * and backward over the second half, ending where it started. The constructor and getInterpolation
 * first ask PatchProxy whether a redirect applies and, if it does, hand it the call instead of
 * running their own bodies.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.TimeInterpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PingPongInterpolator implements TimeInterpolator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null or replaced at any time through setInterpolator.
     */
    public TimeInterpolator interpolator;

    public PingPongInterpolator(TimeInterpolator interpolator2) {
        Object[] objArr = {interpolator2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 828978)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 828978);
        } else {
            this.interpolator = interpolator2;
        }
    }

    @Override // android.animation.TimeInterpolator
    public float getInterpolation(float input) {
        Object[] objArr = {Float.valueOf(input)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6162120)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6162120)).floatValue();
        }
        TimeInterpolator timeInterpolator = this.interpolator;
        if (timeInterpolator == null) {
            // With no inner interpolator, every input maps to the end value 1 rather than to a
            // mirrored curve.
            return 1.0f;
        }
        // For a linear inner interpolator f, input 0.25 gives f(0.5) = 0.5 and input 0.75 gives
        // f(2 - 1.5) = 0.5; the curve reaches 1 at the midpoint and is 0 at input 1.
        if (input < 0.5f) {
            return timeInterpolator.getInterpolation(input * 2.0f);
        }
        // At input 0.5 the argument is 1, so both branches meet at the inner curve's end value.
        return timeInterpolator.getInterpolation(2.0f - (input * 2.0f));
    }

    public void setInterpolator(TimeInterpolator interpolator2) {
        this.interpolator = interpolator2;
    }
}
