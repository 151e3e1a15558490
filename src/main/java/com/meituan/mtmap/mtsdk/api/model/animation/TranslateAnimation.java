/*
 * Animation tagged TRANSLATE whose only data is a target LatLng, read through getTargetPoint.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import com.meituan.mtmap.mtsdk.api.model.LatLng;

public class TranslateAnimation extends Animation {
    public LatLng targetPoint;

    public TranslateAnimation(LatLng targetPoint) {
        super();
        this.animationType = AnimationType.TRANSLATE;
        this.targetPoint = targetPoint;
    }

    public LatLng getTargetPoint() {
        return targetPoint;
    }
}
