/*
 * Maps pull distance to the displayed over-scroll offset and back, with both values negative for a
 * downward pull. decelerate follows x/2 until the offset reaches -start, then bends along a
 * hyperbola toward -(start + range). For positive start, accelerate is its inverse. Example with
 * start 100 and end 300: decelerate(-400) is -300 + 40000/400 = -200, and accelerate(-200) is
 * -40000/100 = -400.
 */
package com.meituan.msc.mmpviews.refresh;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OverScrollCurve {
    public static final float DEFAULT_RATIO = 0.5f;
    public static ChangeQuickRedirect changeQuickRedirect;
    public float start;
    public float range;// 下拉最大允许阻力距离 - 开始下拉距离

    public OverScrollCurve(float start, float end) {
        if (PatchProxy.isSupport(new Object[]{start, end}, this, changeQuickRedirect, 12599260)) {
            PatchProxy.accessDispatch(new Object[]{start, end}, this, changeQuickRedirect, 12599260);
            return;
        }
        this.start = start;
        this.range = end - start;
    }

    public float decelerate(float x) {
        if (PatchProxy.isSupport(new Object[]{x}, this, changeQuickRedirect, 16598417)) {
            return (float) PatchProxy.accessDispatch(new Object[]{x}, this, changeQuickRedirect, 16598417);
        }
        // The x == 0 test keeps the curve branch from dividing by -x when start is negative.
        if (-x <= start / DEFAULT_RATIO || x == 0) {
            return x * DEFAULT_RATIO;
        } else {
            return -start - range + range * start / DEFAULT_RATIO / (-x);
        }
    }

    public float accelerate(float x) {
        if (PatchProxy.isSupport(new Object[]{x}, this, changeQuickRedirect, 183328)) {
            return (float) PatchProxy.accessDispatch(new Object[]{x}, this, changeQuickRedirect, 183328);
        }
        // The x == -(start + range) test keeps the curve branch from dividing by zero.
        if (-x <= start || x == (-start - range)) {
            return x / DEFAULT_RATIO;
        } else {
            return -(range * start / DEFAULT_RATIO) / (x + start + range);
        }
    }

    public void setRange(float end) {
        if (PatchProxy.isSupport(new Object[]{end}, this, changeQuickRedirect, 6861380)) {
            PatchProxy.accessDispatch(new Object[]{end}, this, changeQuickRedirect, 6861380);
            return;
        }
        this.range = end - start;
    }

    /**
     * Leaves range unchanged, so call setRange afterward to keep the intended end.
     */
    public void setStart(float start) {
        this.start = start;
    }
}
