/*
 * Animation tagged SCALE holding start and end scale factors, which ScaleAnimator animates and
 * applies to the marker with setScale.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

public class ScaleAnimation extends Animation {
    public float startValue;
    public float endValue;

    public ScaleAnimation(float startValue, float endValue) {
        super();
        this.animationType = AnimationType.SCALE;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public float getStartValue() {
        return startValue;
    }

    public float getEndValue() {
        return endValue;
    }
}
