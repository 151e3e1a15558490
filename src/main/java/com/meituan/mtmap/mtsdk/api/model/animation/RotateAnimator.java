/*
 * Rotates a marker by animating a Float from the start angle to the end angle taken from a
 * RotateAnimation.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

public class RotateAnimator extends BaseAnimator {
    public RotateAnimator(IMarker marker, Animation animation) {
        super(marker, animation);
        // Requires a RotateAnimation; any other Animation makes this cast throw
        // ClassCastException.
        RotateAnimation rotateAnimation = (RotateAnimation) animation;
        float fromdegree = rotateAnimation.getFromdegree();
        float todegree = rotateAnimation.getTodegree();
        // The values are boxed Floats, so getAnimatedValue returns a Float, which updateMarker
        // casts.
        setObjectValues(fromdegree, todegree);
    }

    @Override
    public void updateMarker(ValueAnimator valueAnimator) {
        // The anchor is set from the pivot before the angle on every frame.
        iMarker.setAnchor(
                ((RotateAnimation) animation).getPivotx(),
                ((RotateAnimation) animation).getPivoty()
        );
        iMarker.setRotateAngle((Float) valueAnimator.getAnimatedValue());
    }
}
