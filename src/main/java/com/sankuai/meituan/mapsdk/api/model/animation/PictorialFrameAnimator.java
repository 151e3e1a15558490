/*
 * Plays a frame-by-frame icon animation on a pictorial. An integer index animates from 0 to the
 * last frame index, and each update sets the icon to the frame at that index. Duration, repeat
 * settings, interpolator and listener forwarding follow BaseAnimator's pattern. This class extends
 * ValueAnimator directly because its target is an IPictorial, not the MarkerDelegate that
 * BaseAnimator takes.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.model.BitmapDescriptor;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

public class PictorialFrameAnimator extends ValueAnimator {

    public IPictorial pictorial;

    public FrameAnimation options;

    public BitmapDescriptor[] frames;

    public PictorialFrameAnimator(IPictorial pictorial, FrameAnimation options) {
        this.pictorial = pictorial;
        this.options = options;
        // The frame array is read once here and must be non-null, since its length fixes the index
        // range below.
        this.frames = options.getFrames();
        this.setDuration(this.options.getDuration());
        this.setRepeatCount(this.options.getRepeatCount());
        this.setInterpolator(this.options.getInterpolator());
        this.setRepeatMode(this.options.getRepeatMode() == BaseAnimation.RepeatMode.RESTART ? RESTART : REVERSE);

        // Integer values make ValueAnimator use integer evaluation, which truncates. With 4 frames
        // the index runs from 0 to 3; at fraction 0.5 it is (int)(0.5 * 3) = 1, so the last frame
        // appears only as the fraction reaches 1.
        setObjectValues(0, frames.length - 1);
        addListener(new AnimatorListenerAdapter() {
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

        addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int index = (int) animation.getAnimatedValue();
                // The icon is set before the listener's onAnimationUpdate, so the listener sees
                // the new frame.
                pictorial.setIcon(frames[index]);
                if (options.getListener() != null) {
                    options.getListener().onAnimationUpdate(animation);
                }
            }
        });
    }

    public BitmapDescriptor[] getFrames() {
        return frames;
    }

    @Override
    public void cancel() {
        // Acts only while running. Unlike BaseAnimator.cancel, this keeps the update listeners, so
        // a later start swaps icons again.
        if (isRunning()) {
            super.cancel();
        }
    }
}
