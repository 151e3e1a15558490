/*
 * Animates an IPolyline emerging from one end, driven by ValueAnimator frames. The constructor
 * copies timing and repeat settings from an EmergeAnimation and sets direction by matching the
 * options' position against the line's first or last point. It then animates a value from 0 to
 * that direction. Each frame sets the polyline's display part, and lifecycle events are passed to
 * the options' listener.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolyline;

public class PolylineAnimator extends ValueAnimator {
    /**
     * When this is set and PatchProxy.isSupport matches a method's id, that method hands its
     * arguments to accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public IPolyline polyline;

    public EmergeAnimation options;

    // 1 when the start position is the first point, -1 when it is the last, 0 otherwise.
    public float direction = 0;


    public PolylineAnimator(IPolyline polyline, EmergeAnimation options) {
        Object[] args = {polyline, options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6147108)) {
            PatchProxy.accessDispatch(args, this, redirect, 6147108);
            return;
        }

        this.polyline = polyline;
        this.options = options;

        setDuration(options.getDuration());
        setRepeatCount(options.getRepeatCount());
        setInterpolator(options.getInterpolator());
        // Any repeat mode other than RESTART becomes REVERSE.
        setRepeatMode(options.getRepeatMode() == BaseAnimation.RepeatMode.RESTART ?
                RESTART : REVERSE);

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
                // Frames move the polyline only when an end point was matched; with direction 0
                // the listener still receives every frame.
                if (direction != 0 && polyline != null) {
                    // For direction -1 the value runs from 0 to -1, so the text becomes visible
                    // only on the frame where t equals -1.
                    float t = (float) animation.getAnimatedValue();
                    ((MTPolyline)polyline).setDisplayPart(t, false);
                    ((MTPolyline)polyline).setTextVisibility(t == direction);
                }

                if (options.getAnimationListener() != null) {
                    options.getAnimationListener().onAnimationUpdate(animation);
                }
            }
        });

        // The first point is checked before the last, so a line whose two ends both equal the
        // position gets direction 1. A null or empty point list, or a null position, leaves
        // direction at 0.
        if (polyline.getPoints() != null && !polyline.getPoints().isEmpty()
                && options.getPosition() != null) {
            if (polyline.getPoints().get(0).equals(options.getPosition())) {
                direction = 1;
            } else if (polyline.getPoints().get(polyline.getPoints().size()-1).equals(options.getPosition())) {
                direction = -1;
            }
        }

        // The range ends at direction, for example 0 to 1 or 0 to -1; when direction is 0, both
        // ends are 0.
        setObjectValues(0.0F, direction);
    }

    @Override
    public void start() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10795269)) {
            PatchProxy.accessDispatch(args, this, redirect, 10795269);
            return;
        }
        super.start();
    }

    @Override
    public void cancel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12574666)) {
            PatchProxy.accessDispatch(args, this, redirect, 12574666);
            return;
        }
        // Only a running animator is cancelled. Once the update listeners are removed, a later
        // restart no longer drives the polyline or reaches the listener's onAnimationUpdate.
        if (isRunning()) {
            super.cancel();
            super.removeAllUpdateListeners();
        }
    }

}
