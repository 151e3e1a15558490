/*
 * Moves a map marker in a straight line from its current position to a target point by
 * interpolating latitude and longitude separately. The constructor seeds the animator with the
 * marker's position and the target taken from the animation, which it casts to TranslateAnimation,
 * and installs LatLngEvaluator. updateMarker then writes each interpolated LatLng back to the
 * marker.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TranslateAnimator extends BaseAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TranslateAnimator(IMarker iMarker, Animation animation) {
        super(iMarker, animation);
        Object[] args = {iMarker, animation};
        // When the redirect reports support for this call, the dispatched handler replaces the
        // whole body, and the start and end values are not set here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "dfc32bdff3e9f60efc41943286c697ae",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "dfc32bdff3e9f60efc41943286c697ae");
            return;
        }
        // The start point is read once, at construction, so later moves of the marker do not
        // change where this animation begins.
        setObjectValues(iMarker.getPosition(), ((TranslateAnimation)animation).getTargetPoint());
        setEvaluator(new LatLngEvaluator());
    }

    @Override
    public void updateMarker(ValueAnimator animator) {
        Object[] args = {animator};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bc59bbc9b6c850254d56dde4f2c165b4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bc59bbc9b6c850254d56dde4f2c165b4");
            return;
        }
        iMarker.setPosition((LatLng)animator.getAnimatedValue());
    }

    static class LatLngEvaluator implements TypeEvaluator<LatLng> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LatLngEvaluator() {}

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            Object[] args = {fraction, startValue, endValue};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "feffef58e20afc53b46284f0746892b4",
                    4611686018427387904L)) {
                return (LatLng) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "feffef58e20afc53b46284f0746892b4");
            }
            double startLat = startValue.latitude;
            double endLat = endValue.latitude;
            double startLng = startValue.longitude;
            double endLng = endValue.longitude;

            // Plain linear interpolation on each axis: fraction 0.25 from latitude 10 to 30 gives
            // 10 + 20 × 0.25 = 15. Longitudes are not wrapped, so a move from 170 to -170 passes
            // through 0.
            return new LatLng(startLat + (endLat - startLat) * fraction, startLng + (endLng - startLng) * fraction);
        }
    }
}
