/*
 * Animation tagged EMERGE whose only data is a target LatLng, exposed through getTarget.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import com.meituan.mtmap.mtsdk.api.model.LatLng;

public class EmergeAnimation extends Animation {

    public LatLng target;

    public EmergeAnimation(LatLng target) {
        super();
        this.animationType = AnimationType.EMERGE;
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
