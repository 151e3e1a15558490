/*
 * Runs several marker animations at once. AnimatorFactory turns each child description in the
 * SetAnimation into an animator, and all of them play together in an AnimatorSet. start and cancel
 * are redirected to that set, so the ValueAnimator configured by MarkerAnimator is not started
 * here and applyAnimatedValue stays empty. The set's own start, end and cancel events are relayed
 * to the SetAnimation's listener.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.SetAnimation;

import java.util.ArrayList;
import java.util.List;

public class SetAnimator extends MarkerAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AnimatorSet animatorSet;

    public SetAnimator(IMarker marker, BaseAnimation options) {
        // The base constructor has already configured this ValueAnimator and attached its
        // listeners, but they fire only if that animator itself runs.
        super(marker, options);
        Object[] args = {marker, options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7990946)) {
            PatchProxy.accessDispatch(args, this, redirect, 7990946);
            return;
        }

        SetAnimation setOptions = (SetAnimation) options;

        List<Animator> animators = new ArrayList<>();

        for (BaseAnimation baseOptions : setOptions.getAnimations()) {
            // Every child targets the same marker. A child with its own listener reports its own
            // events alongside the set-level ones below.
            animators.add(AnimatorFactory.create(marker, baseOptions));
        }

        animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to all children, replacing each child's own duration
        // with the set's.
        animatorSet.setDuration(options.getDuration());
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (options.getAnimationListener() != null) {
                    options.getAnimationListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (options.getAnimationListener() != null) {
                    options.getAnimationListener().onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (options.getAnimationListener() != null) {
                    options.getAnimationListener().onAnimationCancel(animation);
                }
            }
        });
    }

    @Override
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11711637)) {
            PatchProxy.accessDispatch(args, this, redirect, 11711637);
            return;
        }
        animatorSet.start();
    }

    @Override
    public void cancel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15514727)) {
            PatchProxy.accessDispatch(args, this, redirect, 15514727);
            return;
        }
        // Cancel goes to the set whether or not it is running.
        animatorSet.cancel();
    }

    @Override
    public void applyAnimatedValue(ValueAnimator animation) {

    }
}
