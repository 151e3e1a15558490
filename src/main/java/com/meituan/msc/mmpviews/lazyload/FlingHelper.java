package com.meituan.msc.mmpviews.lazyload;

import android.content.Context;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Follows a fling from its start velocity as a scroller decelerates it, so the velocity left at
 * any moment can be handed to another view (an outer list's fling to its nested child and back).
 */
public class FlingHelper {
    public static final float INFLEXION = 0.35f;
    // The exponent base of the spline fling model, about 2.358.
    public static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    public OverScroller scroller;
    public float friction;
    public float physicalCoeff;
    public int startVelocity;
    public boolean tracking;

    public FlingHelper(Context context) {
        scroller = new OverScroller(context);
        friction = ViewConfiguration.getScrollFriction();
        // gravity (m/s^2) times inches per meter times pixels per inch, with a coefficient of 0.84
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        physicalCoeff = 9.80665f * 39.37f * ppi * 0.84f;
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
     * How far in pixels a fling at this velocity would travel before it stops (never negative).
     */
    public double getFlingDistance(float velocity) {
        if (velocity == 0f) {
            return 0;
        }
        double l = Math.log(INFLEXION * Math.abs(velocity) / (friction * physicalCoeff));
        double decelMinusOne = DECELERATION_RATE - 1.0;
        return friction * physicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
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
