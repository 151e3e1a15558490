/*
 * Rotates a marker between two angles taken from an e-typed parameter, negating both before
 * interpolation. Each frame first reapplies the parameter's i and j to the marker, then passes the
 * interpolated angle to f.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.e;
import com.sankuai.meituan.mapsdk.maps.model.animation.b;

/**
 * 旋转动画
 */
public class RotateAnimator extends BaseAnimator {
    public RotateAnimator(e iMarker, b animation) {
        super(iMarker, animation);
        // Negation reverses the direction: a parameter from 0 to 90 animates from 0 to -90.
        float startValue = 0 - ((com.sankuai.meituan.mapsdk.maps.model.animation.e) animation).a, endValue = 0 - ((com.sankuai.meituan.mapsdk.maps.model.animation.e) animation).b_3;
        setObjectValues(startValue, endValue);
    }

    @Override
    public void updateMarker(ValueAnimator animator) {
        this.iMarker.a(((com.sankuai.meituan.mapsdk.maps.model.animation.e) animation).i, ((com.sankuai.meituan.mapsdk.maps.model.animation.e) animation).j);
        this.iMarker.f(((float)animator.getAnimatedValue()));
    }

}
