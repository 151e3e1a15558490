/*
 * Scales a marker by interpolating between the parameter's a and b_3 values and passing each
 * frame's value to the marker's g method.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.e;
import com.sankuai.meituan.mapsdk.maps.model.animation.b;
import com.sankuai.meituan.mapsdk.maps.model.animation.f;

/**
 * 缩放动画
 */
public class ScaleAnimator extends BaseAnimator {
    public ScaleAnimator(e iMarker, b animation) {
        super(iMarker, animation);
        float startValue = ((f) animation).a, endValue = ((f) animation).b_3;
        setObjectValues(startValue, endValue);
    }

    @Override
    public void updateMarker(ValueAnimator animator) {
        // The float cast works because the constructor passed floats to setObjectValues.
        iMarker.g((float) animator.getAnimatedValue());
    }
}
