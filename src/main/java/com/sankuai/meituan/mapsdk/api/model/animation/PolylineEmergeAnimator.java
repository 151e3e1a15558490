/*
 * Reveals a polyline step by step from one of its ends, as a ValueAnimator set up from an
 * EmergeAnimation. The constructor copies timing and repeat settings from the options, forwards
 * lifecycle events to the options listener, and chooses a direction by matching the options
 * position against the first or last point. On each frame the animated value, running from 0
 * toward that direction, is passed to the polyline as its displayed part.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.annotations.ContainerHost;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.BaseAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;

public class PolylineEmergeAnimator extends ValueAnimator {

    public IPolyline polyline;

    public EmergeAnimation options;

    /**
     * Holds 1 or -1 once the constructor has run; 0 means the frames never touch the polyline,
     * though the listener is still notified.
     */
    public float direction = 0.0f;

    public PolylineEmergeAnimator(IPolyline polyline, EmergeAnimation options) {
        this.polyline = polyline;
        this.options = options;
        this.setDuration(options.getDuration());
        this.setRepeatCount(options.getRepeatCount());
        this.setInterpolator(options.getInterpolator());
        // Any repeat mode other than RESTART is mapped to REVERSE.
        this.setRepeatMode(options.getRepeatMode() == BaseAnimation.RepeatMode.RESTART ?
                ValueAnimator.RESTART : ValueAnimator.REVERSE);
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
                // Skips the polyline while the direction is still 0 or there is no polyline.
                if (direction != 0.0f && polyline != null) {
                    float part = (float) animation.getAnimatedValue();
                    ((ContainerHost)polyline).setDisplayPart(part, false);
                    ((ContainerHost)polyline).setTextVisibility(part==direction);
                }

                if (options.getListener() != null) {
                    options.getListener().onAnimationUpdate(animation);
                }
            }
        });

        // Grow from the start point (1) or from the end point (-1); stays 0 if the position matches neither end.
        if (polyline.getPoints() != null && !polyline.getPoints().isEmpty() && options.getPosition() != null) {
            if (polyline.getPoints().get(0).equals(options.getPosition())) {
                direction = 1.0f;
            } else if (polyline.getPoints().get(polyline.getPoints().size() - 1).equals(options.getPosition())) {
                direction = -1.0f;
            }
        }

        // With direction 0 both end values are 0, so the animation keeps its timing but changes
        // nothing.
        setObjectValues(0.0f, direction);
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void cancel() {
        // Does nothing when not running. Because the update listeners are removed, a later start
        // no longer updates the polyline or calls onAnimationUpdate.
        if (isRunning()) {
            super.cancel();
            super.removeAllUpdateListeners();
        }
    }
}
