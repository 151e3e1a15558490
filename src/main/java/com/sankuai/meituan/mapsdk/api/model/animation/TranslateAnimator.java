/*
 * Moves a marker in a straight line by animating a LatLng from the marker's current position to
 * the target position. Latitude and longitude are interpolated separately, and each result is set
 * as the marker's position.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.MarkerDelegate;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation2;

public class TranslateAnimator extends BaseAnimator {

    public TranslateAnimator(MarkerDelegate target, BaseAnimation options) {
        super(target, options);
        // The start point is read when the animator is built, not when it starts, so a marker
        // moved in between jumps back to it on the first frame.
        this.setObjectValues(target.getPosition(), ((TranslateAnimation2) options).getPosition());
        this.setEvaluator(new LatLngEvaluator());
    }

    @Override
    public void updateValue(ValueAnimator animator) {
        LatLng position = (LatLng) animator.getAnimatedValue();
        target.setPosition(position);
    }

    public static class LatLngEvaluator implements TypeEvaluator<LatLng> {

        public LatLngEvaluator() {
        }

        @Override
        public LatLng evaluate(float fraction, LatLng startValue,
                               LatLng endValue) {
            // Interpolation is linear in degrees: from (10, 20) to (20, 40) at fraction 0.5 gives
            // (15, 30).
            double lat = startValue.latitude + (endValue.latitude - startValue.latitude) * fraction;
            double lng = startValue.longitude + (endValue.longitude - startValue.longitude) * fraction;
            return new LatLng(lat, lng);
        }
    }
}
