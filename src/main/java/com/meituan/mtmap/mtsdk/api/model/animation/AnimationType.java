package com.meituan.mtmap.mtsdk.api.model.animation;

/**
 * The kinds of marker animation; AnimationFactory picks the animator by it.
 */
public enum AnimationType {
    ALPHA, SCALE, TRANSLATE, ROTATE, SET, EMERGE
}
