/*
 * Base for animators that change one property of a map marker. The constructor copies duration,
 * repeat count, interpolator and repeat mode from the options, and relays start, end, cancel and
 * every frame to the options' listener. On each frame it first calls the subclass's
 * applyAnimatedValue to write the value onto the marker, then notifies the listener, so the
 * listener already sees the marker updated. Subclasses supply the start and end values themselves.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;

public abstract class MarkerAnimator extends ValueAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IMarker marker;

    public BaseAnimation options;

    public MarkerAnimator(IMarker marker, BaseAnimation options) {
        // Robust hot-patch hook: a patched implementation replaces this body.
        Object[] args = {marker, options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14104899)) {
            PatchProxy.accessDispatch(args, this, redirect, 14104899);
            return;
        }
        this.marker = marker;
        this.options = options;

        setDuration(options.getDuration());
        setRepeatCount(options.getRepeatCount());
        setInterpolator(options.getInterpolator());
        // Any repeat mode other than RESTART, including null, becomes REVERSE.
        setRepeatMode(options.getRepeatMode() == BaseAnimation.RepeatMode.RESTART ?
                RESTART : REVERSE);

        // These callbacks read the captured constructor argument, not the public options field, so
        // reassigning that field later does not change which listener is notified.
        addListener(new AnimatorListenerAdapter() {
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

        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAnimatedValue(animation);

                if (options.getAnimationListener() != null) {
                    options.getAnimationListener().onAnimationUpdate(animation);
                }
            }
        });
    }

    @Override
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10533174)) {
            PatchProxy.accessDispatch(args, this, redirect, 10533174);
            return;
        }
        super.start();
    }

    @Override
    public void cancel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16196210)) {
            PatchProxy.accessDispatch(args, this, redirect, 16196210);
            return;
        }
        // Cancelling an animator that is not running does nothing. Once cancelled, it also loses
        // its update listeners, so a later start plays with no marker changes and no
        // onAnimationUpdate calls.
        if (isRunning()) {
            super.cancel();
            super.removeAllUpdateListeners();
        }
    }

    public abstract void applyAnimatedValue(ValueAnimator animation);
}
