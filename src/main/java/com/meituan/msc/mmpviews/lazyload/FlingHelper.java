package com.meituan.msc.mmpviews.lazyload;

import android.content.Context;
import android.widget.OverScroller;

import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.FlingCalculator;

/**
 * Follows a fling from its start velocity as a scroller decelerates it, so the velocity left at
 * any moment can be handed to another view (an outer list's fling to its nested child and back).
 */
public class FlingHelper {
    public OverScroller scroller;
    public FlingCalculator flingCalculator;
    public int startVelocity;
    public boolean tracking;

    public FlingHelper(Context context) {
        scroller = new OverScroller(context);
        flingCalculator = new FlingCalculator(context);
    }

    public void startFling(int velocity) {
        reset();
        startVelocity = velocity;
        tracking = velocity != 0;
        if (tracking) {
            scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }

    /**
     * The velocity left now, with the sign of the start velocity; 0 when no fling is followed.
     */
    public float getCurrentVelocity() {
        if (!tracking) {
            return 0f;
        }
        scroller.computeScrollOffset();
        if (scroller.isFinished()) {
            return 0f;
        }
        return Math.signum(startVelocity) * scroller.getCurrVelocity();
    }

    /**
     * How far in pixels a fling at this velocity would travel before it stops (never negative): the
     * picker's spline fling model, without its sign.
     */
    public double getFlingDistance(float velocity) {
        return Math.abs(flingCalculator.getSplineFlingDistance(velocity));
    }

    public boolean isTracking() {
        return tracking;
    }

    public void reset() {
        tracking = false;
        startVelocity = 0;
        scroller.abortAnimation();
    }
}
