/*
 * Maps animation progress along a quarter sine wave, fast at first and slowing into 1.
 */
package com.sankuai.litho;

import android.animation.TimeInterpolator;

import com.meituan.robust.ChangeQuickRedirect;

public class DampInterpolator implements TimeInterpolator {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DampInterpolator INSTANCE = new DampInterpolator();

    public static DampInterpolator getInstance() {
        return INSTANCE;
    }

    @Override
    public float getInterpolation(float f) {
        // sin(πf/2) gives 0 at f=0, about 0.707 at f=0.5, and 1 at f=1.
        return (float) Math.sin(3.141592653589793d * ((double) (f * 1.0f)) * 0.5d);
    }
}
