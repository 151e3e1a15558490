/*
 * Turns an animation description into a concrete Animator chosen by its type. Alpha, translate and
 * set types animate a marker, emerge reveals a polyline, and frame swaps a pictorial's icons.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;

import com.sankuai.meituan.mapsdk.core.interfaces.MarkerDelegate;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

public class AnimatorFactory {
    /**
     * The target must fit the cast for its type (MarkerDelegate, IPolyline or IPictorial), or a
     * ClassCastException is thrown. SetAnimator calls back here for each child, so sets can nest.
     */
    public static Animator createAnimator(Object target, BaseAnimation options) {
        switch (options.getType()) {
            case ALPHA:
                return new AlphaAnimator((MarkerDelegate) target, options);
            case TRANSLATE:
                return new TranslateAnimator((MarkerDelegate) target, options);
            case SET:
                return new SetAnimator((MarkerDelegate) target, options);
            case EMERGE:
                return new PolylineEmergeAnimator((IPolyline) target, (EmergeAnimation) options);
            case FRAME:
                return new PictorialFrameAnimator((IPictorial)target,(FrameAnimation) options);
        }
        // Any type without a case above yields null.
        return null;
    }
}
