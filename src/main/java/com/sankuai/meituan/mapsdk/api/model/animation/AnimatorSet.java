/*
 * Builds a composite animation: each child parameter held in the c-typed parameter becomes an
 * animator through AnimationFactory, and all children run at once inside one Android AnimatorSet.
 * start and cancel go straight to that set, and its end listener fires the parameter's f callback
 * when f is set.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.e;
import com.sankuai.meituan.mapsdk.maps.model.animation.b;
import com.sankuai.meituan.mapsdk.maps.model.animation.c;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画组合
 */
public class AnimatorSet extends BaseAnimator {
    public android.animation.AnimatorSet animatorSet;

    public AnimatorSet(e iMarker, b animation) {
        super(iMarker, animation);
        List<Animator> animators = new ArrayList<>();
        // Children come from the factory, so a nested SET entry produces a nested composite.
        for (b anim : ((c) animation).j) {
            animators.add(AnimationFactory.getAnimation(iMarker , anim));
        }
        animatorSet = new android.animation.AnimatorSet();
        // Setting the duration on the set applies it to every child and replaces each child's own
        // duration.
        animatorSet.setDuration(animation.d);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animation.f != null) {
                    animation.f.a();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
    }

    @Override
    public void updateMarker(ValueAnimator animator) {
    }

    @Override
    public void start() {
        animatorSet.start();
    }

    @Override
    public void cancel() {
        animatorSet.cancel();
    }
}
