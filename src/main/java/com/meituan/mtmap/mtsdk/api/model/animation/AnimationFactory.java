package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.Animator;

import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;

/**
 * Builds the animator that plays an animation on a marker, by the animation's type.
 */
public class AnimationFactory {
    public static Animator getAnimation(IMarker iMarker, Animation animation) {
        if (animation == null || animation.animationType == null) {
            return null;
        }
        switch (animation.animationType) {
            case ALPHA:
                return new AlphaAnimator(iMarker, animation);
            case SCALE:
                return new ScaleAnimator(iMarker, animation);
            case TRANSLATE:
                return new TranslateAnimator(iMarker, animation);
            case ROTATE:
                return new RotateAnimator(iMarker, animation);
            case SET:
                return new AnimatorSet(iMarker, animation);
            default:
                // EMERGE is played by the map core itself; it has no marker animator.
                return null;
        }
    }
}
