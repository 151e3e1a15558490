package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.impl;

/**
 * Where a marker's icon hangs on its point, as fractions of the icon's width and height.
 */
public class Anchor {
    private final float anchorX;
    private final float anchorY;

    public Anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}
