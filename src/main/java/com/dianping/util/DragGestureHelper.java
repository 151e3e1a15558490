package com.dianping.util;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a drag on a long press of a view: remembers where the view was last touched and asks the
 * listener to start the drag from there.
 */
public class DragGestureHelper implements View.OnTouchListener, View.OnLongClickListener {

    /** Starts the drag; returns whether it started. */
    public interface OnDragStartListener {
        boolean onDragStart(View view, DragGestureHelper helper);
    }

    public final View view;
    public final OnDragStartListener listener;
    public int touchX;
    public int touchY;

    public DragGestureHelper(View view, OnDragStartListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void attach() {
        view.setOnTouchListener(this);
        view.setOnLongClickListener(this);
    }

    public void detach() {
        view.setOnTouchListener(null);
        view.setOnLongClickListener(null);
    }

    /** The last touch position, in the view's coordinates. */
    public void getTouchPosition(Point point) {
        point.set(touchX, touchY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        return listener != null && listener.onDragStart(v, this);
    }
}
