/*
 * Takes over multi-pointer touch sequences when scaleArea is on and feeds them to a
 * MovableGestureDetector. Its scale callbacks go to the first MPMoveView child, which is looked up
 * lazily. Sequences are intercepted only when the hit-tested target resolves to an MPMoveView.
 * With one pointer or with scaleArea off, events follow default ViewGroup handling.
 */
package com.meituan.msc.mmpviews.moveable;

import android.content.Context;
import android.view.MotionEvent;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.view.MPBaseViewGroup;
import com.meituan.msc.uimanager.TouchTargetHelper;

public class MovableContainerView extends MPBaseViewGroup {
    public boolean scaleArea = false;
    public MPMoveView movableView;
    public MovableGestureDetector gestureDetector;

    public MovableContainerView(Context context) {
        super(context);
    }

    /**
     * Caches the first MPMoveView child; movableView is left unchanged if there is none.
     */
    public final void findMovableChild() {
        if (getChildCount() <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MPMoveView) {
                movableView = (MPMoveView) getChildAt(i);
                break;
            }
        }
    }

    public final boolean isMovableMultiTouch(MotionEvent ev) {
        // Hit-tests at ev.getX()/getY(), the coordinates of pointer index 0. Without a
        // ReactContext, the view never intercepts.
        int reactTag = TouchTargetHelper.findTargetTagForTouch(ev.getX(), ev.getY(), this);
        Context context = getContext();
        if (context instanceof ReactContext) {
            return ((ReactContext) context).getUIImplementation().resolveView(reactTag) instanceof MPMoveView;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Creating the detector here ensures onTouchEvent can use it without a null check.
        if (scaleArea && ev.getPointerCount() > 1) {
            if (gestureDetector == null) {
                createGestureDetector();
            }
            return isMovableMultiTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scaleArea && ev.getPointerCount() > 1) {
            gestureDetector.onTouchEvent(ev);
            // Every multi-pointer event is consumed here, even when the detector reports no scale.
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setScaleArea(boolean scaleArea) {
        this.scaleArea = scaleArea;
        // The detector is created once, even when scaleArea is false, and then reused.
        if (gestureDetector == null) {
            createGestureDetector();
        }
    }

    public final void createGestureDetector() {
        gestureDetector = new MovableGestureDetector(getContext(), new MovableGestureDetector.GestureListener() {
            @Override
            public boolean onScale(MovableGestureDetector movableGestureDetector) {
                // The lookup is retried on each scale event until a child is found; returning
                // false means no MPMoveView child exists yet.
                if (movableView == null) {
                    findMovableChild();
                }
                if (movableView == null) {
                    return false;
                }
                movableView.onScale(movableGestureDetector);
                return true;
            }
        });
    }

}
