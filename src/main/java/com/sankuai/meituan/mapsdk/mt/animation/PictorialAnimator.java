/*
 * Plays a frame-by-frame icon animation on a pictorial overlay by animating an integer index
 * across the frames array from the options and setting the matching icon on each update. Timing,
 * repetition and listener relays mirror MarkerAnimator, but this class extends ValueAnimator
 * directly. Its callbacks read the pictorial, options and icons fields at call time, so replacing
 * those fields redirects a running animation.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

public class PictorialAnimator extends ValueAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IPictorial pictorial;

    public FrameAnimation options;

    /**
     * Frames taken from the options at construction; the update listener indexes into this array
     * through getIcons.
     */
    public BitmapDescriptor[] icons;

    public PictorialAnimator(IPictorial pictorial, FrameAnimation options) {
        Object[] args = {pictorial, options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5913815)) {
            PatchProxy.accessDispatch(args, this, redirect, 5913815);
            return;
        }
        this.pictorial = pictorial;
        this.options = options;
        // The index range set below uses this array's length at construction time.
        this.icons = options.getFrames();

        setDuration(options.getDuration());
        setRepeatCount(options.getRepeatCount());
        setInterpolator(options.getInterpolator());
        setRepeatMode(options.getRepeatMode() == BaseAnimation.RepeatMode.RESTART ?
                RESTART : REVERSE);

        // Animates the frame index.
        setObjectValues(0, icons.length - 1);

        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (PictorialAnimator.this.options.getAnimationListener() != null) {
                    PictorialAnimator.this.options.getAnimationListener().onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PictorialAnimator.this.options.getAnimationListener() != null) {
                    PictorialAnimator.this.options.getAnimationListener().onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PictorialAnimator.this.options.getAnimationListener() != null) {
                    PictorialAnimator.this.options.getAnimationListener().onAnimationCancel(animation);
                }
            }
        });

        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Integer end values make ValueAnimator use its int evaluator, which truncates.
                // With 4 frames the index runs 0 to 3, fraction 0.5 gives (int)1.5 = 1, and frame
                // 3 appears only at fraction 1.0.
                int idx = (int) animation.getAnimatedValue();
                PictorialAnimator.this.pictorial.setIcon(getIcons()[idx]);

                if (PictorialAnimator.this.options.getAnimationListener() != null) {
                    PictorialAnimator.this.options.getAnimationListener().onAnimationUpdate(animation);
                }
            }
        });
    }


    public BitmapDescriptor[] getIcons() {
        return icons;
    }

    @Override
    public void cancel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6898408)) {
            PatchProxy.accessDispatch(args, this, redirect, 6898408);
            return;
        }
        // Unlike MarkerAnimator, cancelling keeps the update listener, so the animator can be
        // started again and still swap icons. A cancel while not running does nothing.
        if (isRunning()) {
            super.cancel();
        }
    }

}
