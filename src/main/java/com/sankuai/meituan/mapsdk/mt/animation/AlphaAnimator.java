/*
 * Fades a map marker by animating a Float between the from and to alpha in its options. Each
 * frame's value goes to the marker through applyAnimatedValue, which the update listener that
 * MarkerAnimator sets up calls.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.AlphaAnimation2;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;

public class AlphaAnimator extends MarkerAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlphaAnimator(IMarker marker, BaseAnimation options) {
        super(marker, options);
        Object[] args = {marker, options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10289812)) {
            PatchProxy.accessDispatch(args, this, redirect, 10289812);
            return;
        }

        // The options must be an AlphaAnimation2. The factory only sends ALPHA options here, and
        // any other type throws ClassCastException.
        AlphaAnimation2 alphaOptions = (AlphaAnimation2) options;

        float from = alphaOptions.getFromAlpha();

        float to = alphaOptions.getToAlpha();

        // Boxed Float values make ValueAnimator fall back to its float evaluator, so
        // getAnimatedValue returns a Float.
        setObjectValues(from, to);
    }

    @Override
    public void applyAnimatedValue(ValueAnimator animation) {
        Object[] args = {animation};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15742701)) {
            PatchProxy.accessDispatch(args, this, redirect, 15742701);
            return;
        }
        marker.setAlpha((Float) animation.getAnimatedValue());
    }
}
