/*
 * Estimates how far a fling of a given velocity travels, using a spline deceleration model scaled
 * to screen density. The constructor sets friction from the platform scroll friction and a
 * deceleration force from the pixel density. getSplineFlingDistance reuses the log term from
 * getSplineFlingDuration, so both methods rely on those fields being set first. Each method first
 * lets PatchProxy run a replacement registered through changeQuickRedirect and return its result.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import android.content.Context;
import android.view.ViewConfiguration;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlingCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final float INFLEXION = 0.35f;
    /**
     * About 2.358, since ln 0.78 ≈ -0.248 and ln 0.9 ≈ -0.105; the distance exponent below,
     * DECELERATION_RATE / (DECELERATION_RATE - 1), is then about 1.736.
     */
    public static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    public float friction;
    public float ppi;
    public float flingDeceleration;

    public FlingCalculator(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8313890)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8313890);
            return;
        }
        friction = ViewConfiguration.getScrollFriction();
        // Pixels per inch: a density of 2.0 gives 320.
        ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Must run after ppi is set because getPhysicalForce reads it; with ppi 320 this is 320 *
        // 386.0878 * 0.84 ≈ 103,780.
        flingDeceleration = getPhysicalForce(0.84f);
    }

    public double getSplineFlingDistance(float velocity) {
        if (PatchProxy.isSupport(new Object[]{new Float(velocity)}, this, changeQuickRedirect, 2999805)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Float(velocity)}, this, changeQuickRedirect, 2999805);
        }
        final double l = getSplineFlingDuration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Works out to friction * flingDeceleration * (0.35 * |velocity| / (friction *
        // flingDeceleration))^1.736, so distance grows faster than speed; a positive velocity
        // gives a negative distance, and zero velocity makes the log -infinity and the result 0.
        return friction * flingDeceleration * Math.exp(DECELERATION_RATE / decelMinusOne * l) * (velocity > 0 ? -1 : 1);
    }

    public final float getPhysicalForce(float coefficient) {
        if (PatchProxy.isSupport(new Object[]{new Float(coefficient)}, this, changeQuickRedirect, 12760504)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{new Float(coefficient)}, this, changeQuickRedirect, 12760504);
        }
        // gravity (m/s^2) times inches per meter
        return ppi * 386.0878f * coefficient;
    }

    public final double getSplineFlingDuration(float velocity) {
        if (PatchProxy.isSupport(new Object[]{new Float(velocity)}, this, changeQuickRedirect, 9565374)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Float(velocity)}, this, changeQuickRedirect, 9565374);
        }
        // Returns only the natural log of the speed's share of the deceleration force, not a time,
        // and Math.abs drops the direction.
        final double l = Math.log(INFLEXION * Math.abs(velocity) / (friction * flingDeceleration));
        return l;
    }
}
