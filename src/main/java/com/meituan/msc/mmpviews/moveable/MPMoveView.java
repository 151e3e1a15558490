package com.meituan.msc.mmpviews.moveable;

import android.content.Context;

import com.meituan.msc.mmpviews.view.MPBaseViewGroup;

/**
 * The movable view of a movable area: with scaling on, a pinch scales it within its bounds.
 * Defaults are the movable-view component's: scaling off, from 0.5 to 10, at 1.
 */
public class MPMoveView extends MPBaseViewGroup {
    public boolean scaleEnable = false;
    public float minScale = 0.5f;
    public float maxScale = 10f;
    public float scaleValue = 1f;

    public MPMoveView(Context context) {
        super(context);
    }

    /**
     * Scales the view by the pinch's factor since its last step, kept within the bounds.
     */
    public void onScale(MovableGestureDetector detector) {
        if (!scaleEnable) {
            return;
        }
        scaleValue = Math.max(minScale, Math.min(maxScale, scaleValue * detector.getScaleFactor()));
        setScaleX(scaleValue);
        setScaleY(scaleValue);
    }
}
