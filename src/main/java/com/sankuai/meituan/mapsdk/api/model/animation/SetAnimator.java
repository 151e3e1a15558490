/*
 * Runs several marker animations at once. Each child description in the SetAnimation becomes its
 * own animator through AnimatorFactory, and all of them play together in an AnimatorSet with one
 * shared duration. start and cancel are redirected to that set, so the set, not this
 * ValueAnimator, drives the marker. The set's events are what reach the set options' listener.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.MarkerDelegate;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.SetAnimation;

import java.util.ArrayList;
import java.util.List;

public class SetAnimator extends BaseAnimator {
    public AnimatorSet animatorSet;

    public SetAnimator(MarkerDelegate target, BaseAnimation options) {
        super(target, options);
        List<Animator> animatorList = new ArrayList<>();
        SetAnimation setOptions = (SetAnimation) options;
        // Every child animates the same target, and each child also reports to its own options'
        // listener.
        for (BaseAnimation animation : setOptions.getAnimations()) {
            animatorList.add(AnimatorFactory.createAnimator(target, animation));
        }
        animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, replacing whatever duration each child
        // description carried.
        animatorSet.setDuration(options.getDuration());
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (options.getListener() != null) {
                    options.getListener().onAnimationCancel(animation);
                }
            }
        });
    }

    @Override
    public void updateValue(ValueAnimator animator) {

    }

    @Override
    public void cancel() {
        animatorSet.cancel();
    }

    @Override
    public void start() {
        animatorSet.start();
    }
}
