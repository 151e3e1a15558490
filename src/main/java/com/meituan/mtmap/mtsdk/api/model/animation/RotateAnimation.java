/*
 * Animation tagged ROTATE that holds the start and end angles plus a pivot. RotateAnimator applies
 * the pivot as the marker's anchor on every frame and animates the angle between the two values.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

public class RotateAnimation extends Animation {
    public float fromdegree;
    public float todegree;
    public float pivotx;
    public float pivoty;

    public RotateAnimation(float fromdegree, float todegree, float pivotx, float pivoty) {
        super();
        animationType = AnimationType.ROTATE;
        this.fromdegree = fromdegree;
        this.todegree = todegree;
        this.pivotx = pivotx;
        this.pivoty = pivoty;
    }

    public float getFromdegree() {
        return fromdegree;
    }

    public float getTodegree() {
        return todegree;
    }

    public float getPivotx() {
        return pivotx;
    }

    public float getPivoty() {
        return pivoty;
    }
}
