/*
 * Tagged SET, so AnimationFactory builds an AnimatorSet for it; callers add members to the mutable
 * list that getAnimationList returns.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Several marker animations played together.
 */
public class AnimationSet extends Animation {
    public List<Animation> animationList = new ArrayList<>();

    public AnimationSet() {
        super();
        animationType = AnimationType.SET;
    }

    public List<Animation> getAnimationList() {
        return animationList;
    }
}
