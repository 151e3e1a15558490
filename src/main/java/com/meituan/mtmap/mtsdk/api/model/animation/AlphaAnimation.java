/*
 * Stores a fade's start and end opacity; the constructor tags it ALPHA, so AnimationFactory builds
 * an AlphaAnimator for it, and the duration and repeats come from the base class.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

/**
 * Fades a marker's opacity from fromAlpha to toAlpha.
 */
public class AlphaAnimation extends Animation {
    public float fromAlpha;
    public float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        super();
        animationType = AnimationType.ALPHA;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }
}
