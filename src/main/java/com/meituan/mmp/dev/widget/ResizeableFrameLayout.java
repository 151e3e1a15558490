/*
 * Lets the user resize the frame by dragging near its edges. onInterceptTouchEvent claims a down
 * event near any edge and records it in edgeTouched. onTouchEvent then notes whether that down was
 * near the left or top edge and keeps the start point. On release it changes the margin layout
 * params by the drag distance once: from the left or top edge, the margin moves that edge and the
 * size shrinks or grows to match; from any other edge only the size changes. Parent layout params
 * must be MarginLayoutParams.
 */
package com.meituan.mmp.dev.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.mmp.lib.utils.DimensionUtils;
import com.meituan.robust.ChangeQuickRedirect;

public class ResizeableFrameLayout extends FrameLayout {

    public static final int DEFAULT_EDGE_SIZE = 20;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Down position in view coordinates; set only when an edge down is consumed, and read on the
     * matching up.
     */
    public Point touchStart;

    /**
     * Decided by onInterceptTouchEvent for each down, before onTouchEvent sees that down.
     */
    public boolean edgeTouched;
    public boolean nearTopEdge;
    public boolean nearLeftEdge;

    public ResizeableFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ResizeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ResizeableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final boolean result = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The edge threshold is DEFAULT_EDGE_SIZE passed through DimensionUtils.dpToPx, the
            // same threshold used when intercepting.
            nearLeftEdge = Math.abs(event.getX()) < DimensionUtils.dpToPx((float) DEFAULT_EDGE_SIZE);
            nearTopEdge = Math.abs(event.getY()) < DimensionUtils.dpToPx((float) DEFAULT_EDGE_SIZE);

            if (edgeTouched) {
                touchStart = new Point((int) event.getX(), (int) event.getY());
                // Returning true claims the gesture, so the matching up event comes back here.
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (edgeTouched) {
                // Example, left-edge drag with width 300 and leftMargin 0: down x 5, up x 55 gives
                // dx 50, so width becomes 250 and leftMargin 50, keeping the right edge in place;
                // from the right edge dx 50 gives width 350.
                float dx = event.getX() - touchStart.x;
                float dy = event.getY() - touchStart.y;
                // The arithmetic treats width and height as pixel sizes, so it expects fixed
                // values rather than the negative match_parent or wrap_content constants.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

                if (nearLeftEdge) {
                    layoutParams.width = (int) (layoutParams.width - dx);
                    layoutParams.leftMargin = (int) (layoutParams.leftMargin + dx);
                } else {
                    layoutParams.width = (int) (layoutParams.width + dx);
                }
                if (nearTopEdge) {
                    layoutParams.height = (int) (layoutParams.height - dy);
                    layoutParams.topMargin = (int) (layoutParams.topMargin + dy);
                } else {
                    layoutParams.height = (int) (layoutParams.height + dy);
                }
                // Setting the params again makes the parent lay the frame out with the new size
                // and margins.
                setLayoutParams(layoutParams);
            }
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // True when the down is within the threshold of the left, right, top or bottom edge.
            boolean touchEdge = Math.abs(ev.getX()) < DimensionUtils.dpToPx((float) DEFAULT_EDGE_SIZE) ||
                    Math.abs(ev.getX() - getWidth()) < DimensionUtils.dpToPx((float) DEFAULT_EDGE_SIZE) ||
                    Math.abs(ev.getY()) < DimensionUtils.dpToPx((float) DEFAULT_EDGE_SIZE) ||
                    Math.abs(ev.getY() - getHeight()) < DimensionUtils.dpToPx((float) DEFAULT_EDGE_SIZE);

            if (touchEdge) {
                edgeTouched = true;
            } else {
                edgeTouched = false;
            }
            // Intercepting only edge downs leaves downs elsewhere to the children.
            return edgeTouched;
        } else {
            // Non-down events use the default handling, so children keep gestures that started
            // away from an edge.
            return super.onInterceptTouchEvent(ev);
        }
    }
}
