/*
 * Scales a marker by animating a Float between a ScaleAnimation's start and end values.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

public class ScaleAnimator extends BaseAnimator {

    public ScaleAnimator(IMarker marker, Animation animation) {
        super(marker, animation);
        ScaleAnimation scaleAnimation = (ScaleAnimation) animation;
        float startValue = scaleAnimation.getStartValue();
        float endValue = scaleAnimation.getEndValue();
        // The values are boxed Floats, so the animated value can be cast to Float in updateMarker.
        setObjectValues(startValue, endValue);
    }

    @Override
    public void updateMarker(ValueAnimator valueAnimator) {
        iMarker.setScale((Float) valueAnimator.getAnimatedValue());
    }
}
