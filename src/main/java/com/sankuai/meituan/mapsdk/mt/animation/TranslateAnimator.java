/*
 * Moves a marker from its current place to the position in its TranslateAnimation2 options.
 * LatLngEvaluator interpolates the coordinates, and applyAnimatedValue sets each frame's LatLng on
 * the marker.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation2;

public class TranslateAnimator extends MarkerAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TranslateAnimator(IMarker marker, BaseAnimation options) {
        super(marker, options);
        Object[] args = {marker, options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1079418)) {
            PatchProxy.accessDispatch(args, this, redirect, 1079418);
            return;
        }

        TranslateAnimation2 translateOptions = (TranslateAnimation2) options;

        // The start point is the marker's position when the animator is built, not when it starts.
        // A marker moved in between jumps back to it on the first frame.
        LatLng from = marker.getPosition();

        LatLng to = translateOptions.getPosition();

        setObjectValues(from, to);

        // LatLng is neither Integer nor Float, so ValueAnimator has no built-in evaluator for it;
        // this one supplies the frames.
        setEvaluator(new LatLngEvaluator());
    }

    @Override
    public void applyAnimatedValue(ValueAnimator animation) {
        Object[] args = {animation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7104037)) {
            PatchProxy.accessDispatch(args, this, redirect, 7104037);
            return;
        }
        marker.setPosition((LatLng) animation.getAnimatedValue());
    }

    // Linear interpolation between two coordinates.
    public static class LatLngEvaluator implements TypeEvaluator<LatLng> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LatLng evaluate(float fraction, LatLng from, LatLng to) {
            Object[] args = {new Float(fraction), from, to};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 4467570)) {
                return (LatLng) PatchProxy.accessDispatch(args, this, redirect, 4467570);
            }
            // Latitude and longitude are interpolated separately and linearly in degrees. For
            // example, from (10, 20) to (20, 40) at fraction 0.25 gives (12.5, 25). Fractions
            // below 0 or above 1 from an overshooting interpolator extrapolate beyond the
            // endpoints.
            double deltaLatitude = to.latitude - from.latitude;

            double deltaLongitude = to.longitude - from.longitude;

            double latitude = from.latitude + deltaLatitude * fraction;

            double longitude = from.longitude + deltaLongitude * fraction;

            return new LatLng(latitude, longitude);
        }
    }
}
