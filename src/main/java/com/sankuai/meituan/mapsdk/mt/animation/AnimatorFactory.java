/*
 * Maps an animation description to the animator that plays it. The options' animation type picks
 * the class, and the target object is cast to the overlay interface that class drives: markers for
 * alpha, translate and set, a polyline for emerge, and a pictorial for frame.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

public class AnimatorFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Returns null for animation types without an animator.
    public static Animator create(Object object, BaseAnimation options) {
        Object[] args = {object, options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Because this method is static, the patch check passes null in place of an instance.
        if (PatchProxy.isSupport(args, null, redirect, 11693057)) {
            return (Animator) PatchProxy.accessDispatch(args, null, redirect, 11693057);
        }
        // The target and the options must match the type, for example SET with an IMarker. A
        // mismatched pair throws ClassCastException, and null options throw before any cast.
        switch (options.getAnimationType()) {
            case ALPHA:
                return new AlphaAnimator((IMarker) object, options);

            case TRANSLATE:
                return new TranslateAnimator((IMarker) object, options);

            case SET:
                return new SetAnimator((IMarker) object, options);

            case EMERGE:
                return new PolylineAnimator((IPolyline) object, (EmergeAnimation) options);

            case FRAME:
                return new PictorialAnimator((IPictorial) object, (FrameAnimation) options);
        }

        return null;
    }
}
