/*
 * Runs several marker animations at once by wrapping an Android AnimatorSet. The constructor turns
 * each child Animation of an AnimationSet into an Animator through AnimationFactory, bound to the
 * same marker, and has the Android set play them together. A listener on that set forwards start
 * and end to the AnimationSet's own listener. start and cancel act on the wrapped set instead of
 * this object.
 */
package com.meituan.mtmap.mtsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AnimatorSet extends BaseAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fully qualified because this class's own name hides android.animation.AnimatorSet. It is
     * built once in the constructor and then used by start and cancel.
     */
    public android.animation.AnimatorSet animatorSet;

    public AnimatorSet(IMarker iMarker, final Animation anim) {
        super(iMarker, anim);
        if (PatchProxy.isSupport(new Object[]{iMarker, anim}, this, changeQuickRedirect, false, "32e158286b8dd0fb4503402a8dc9b70c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iMarker, anim}, this, changeQuickRedirect, false, "32e158286b8dd0fb4503402a8dc9b70c");
            return;
        }
        List<Animator> animators = new ArrayList<Animator>();
        // The Animation must be an AnimationSet. The children are collected in list order, though
        // playTogether starts all of them at the same time.
        List<Animation> animationList = ((com.meituan.mtmap.mtsdk.api.model.animation.AnimationSet) anim).getAnimationList();
        for (Animation animationItem : animationList) {
            Animator animatorItem = AnimationFactory.getAnimation(iMarker, animationItem);
            animators.add(animatorItem);
        }
        animatorSet = new android.animation.AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "9850a01f2b6038f3fcd5835587ab9e8e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "9850a01f2b6038f3fcd5835587ab9e8e");
                    return;
                }
                // The listener is fetched again on each callback, so a listener set on anim after
                // construction is still reached; when it is null, no one is notified.
                if (null != anim.getAnimationListener()) {
                    anim.getAnimationListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "6f4a83532838a384d51532a9dd205274", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "6f4a83532838a384d51532a9dd205274");
                    return;
                }
                // Android also calls onAnimationEnd after a running set is cancelled, so the
                // wrapped listener receives an end on cancel too.
                if (null != anim.getAnimationListener()) {
                    anim.getAnimationListener().onAnimationEnd();
                }
            }
        });
    }

    @Override
    public void updateMarker(ValueAnimator value) {
        // The child animators update the marker themselves.
    }


    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "820f250b7cab67c944c9199b3b33d04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "820f250b7cab67c944c9199b3b33d04a");
            return;
        }
        // Starts the wrapped set, which in turn starts every child animator.
        animatorSet.start();
    }

    @Override
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4880bbc3a19b5918efad8985e681046a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4880bbc3a19b5918efad8985e681046a");
            return;
        }
        // Cancels the wrapped set, which stops all the children together.
        animatorSet.cancel();
    }
}
