package com.meituan.msc.uimanager.animate;

import com.meituan.msc.jse.bridge.ReadableArray;

/**
 * One keyframe of an animation: where it stands in the animation (offset, from 0 to 1) and the
 * style it gives there; a style part left null is not animated.
 */
public class BaseConfig2 {
    public double offset;
    public Double opacity;
    public ReadableArray scale;
    public ReadableArray translate;
    public Double rotate;
}
