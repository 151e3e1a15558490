/*
 * Turns an animation parameter into a concrete animator bound to the given marker, chosen by the
 * parameter's type tag, so callers get one Animator whatever the animation kind. Most kinds cast
 * the marker to e, while EMERGE casts the marker to s and the parameter to d instead.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;

import com.sankuai.meituan.mapsdk.core.interfaces.a;
import com.sankuai.meituan.mapsdk.core.interfaces.e;
import com.sankuai.meituan.mapsdk.maps.interfaces.s;
import com.sankuai.meituan.mapsdk.maps.model.animation.b;
import com.sankuai.meituan.mapsdk.maps.model.animation.d;

/**
 * 为各种动画创建具体的ValueAnimator
 */
public class AnimationFactory {
    public static Animator getAnimation(a iMarker, b animParam) {
        switch (animParam.c_3) {
            case ALPHA:
                return new AlphaAnimator((e) iMarker, animParam);
            case SCALE:
                return new ScaleAnimator((e) iMarker, animParam);
            case TRANSLATE:
                return new TranslateAnimator((e) iMarker, animParam);
            case ROTATE:
                return new RotateAnimator((e) iMarker, animParam);
            case SET:
                return new com.sankuai.meituan.mapsdk.api.model.animation.AnimatorSet((e) iMarker, animParam);
            case EMERGE:
                return new EmergeAnimator((s) iMarker, (d) animParam);
            default:
                // Any type not listed here yields null rather than an exception.
                return null;
        }
    }
}
