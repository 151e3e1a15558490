/*
 * Animates a marker's opacity between the from and to alphas of an AlphaAnimation. The constructor
 * sets those two values as the animator's endpoints, and updateMarker pushes each animated value
 * to the marker through setOpacity.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlphaAnimator extends BaseAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlphaAnimator(IMarker iMarker, Animation anim) {
        super(iMarker, anim);
        if (PatchProxy.isSupport(new Object[]{iMarker, anim}, this, changeQuickRedirect, false, "2e0b5cc2e2cbe93a49347fefdea379e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iMarker, anim}, this, changeQuickRedirect, false, "2e0b5cc2e2cbe93a49347fefdea379e2");
            return;
        }
        // The Animation passed in must be an AlphaAnimation; otherwise this cast throws
        // ClassCastException.
        AlphaAnimation animation = (AlphaAnimation) anim;
        float from = animation.getFromAlpha();
        float to = animation.getToAlpha();
        // The floats are boxed to Float here, which is why updateMarker can cast the animated
        // value back to Float.
        setObjectValues(from, to);
    }

    @Override
    public void updateMarker(ValueAnimator value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "3f4c23ca01fa8205cb025521cde44203", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "3f4c23ca01fa8205cb025521cde44203");
            return;
        }
        iMarker.setOpacity((Float) value.getAnimatedValue());
    }
}
