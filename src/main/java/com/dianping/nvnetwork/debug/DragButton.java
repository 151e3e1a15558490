/*
 * A Button that turns finger drags into nested-scroll events for an enclosing parent instead of
 * moving itself, and clicks only when a touch ends with no movement. On down it records raw screen
 * coordinates; on each move it starts a nested scroll and dispatches the delta since the previous
 * event as unconsumed scroll; on up or cancel it stops the nested scroll. The nested-scrolling
 * methods it overrides all forward to one NestedScrollingChildHelper and ignore the type argument.
 * Every constructor enables nested scrolling, which the helper needs before any start or dispatch
 * takes effect.
 */
package com.dianping.nvnetwork.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class DragButton extends Button implements NestedScrollingChild2 {
    /**
     * Raw screen coordinates of the previous event, -1 until the first ACTION_DOWN; screen
     * coordinates keep the deltas independent of where the button currently sits.
     */
    public int lastRawY = -1;
    public int lastRawX = -1;
    /**
     * Holds the nested-scroll state, including the parent found when a scroll starts.
     */
    public NestedScrollingChildHelper nestedScrollingHelper = new NestedScrollingChildHelper(this);
    // Stays true until the finger moves; a touch without movement is treated as a click.
    public boolean isDragging = false;

    public DragButton(Context context) {
        super(context);
        initNestedScrolling();
    }

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public DragButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initNestedScrolling();
    }

    /**
     * Without this the helper's startNestedScroll returns false and dispatches do nothing.
     */
    private void initNestedScrolling() {
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so pointer-down and pointer-up events from extra fingers match
        // no case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = true;
                lastRawY = (int) event.getRawY();
                lastRawX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging = false;
                // Called on every move; once a parent is attached the helper returns immediately.
                // Only the horizontal axis is requested, yet both dx and dy are dispatched.
                startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH);
                int y = (int) event.getRawY();
                int x = (int) event.getRawX();
                // Delta is previous minus current, so a finger moving right from x=100 to x=130
                // gives dx = -30.
                int dy = lastRawY - y;
                int dx = lastRawX - x;
                // The button consumes nothing, so the whole delta goes out as unconsumed.
                dispatchNestedScroll(0, 0, dx, dy, null, ViewCompat.TYPE_TOUCH);
                // Storing the current position makes the next move send only the new distance.
                lastRawY = y;
                lastRawX = x;
                break;
            // A cancel ends the nested scroll like a release, but never triggers performClick.
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
            case MotionEvent.ACTION_UP:
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                // Reached only when no move came between down and up, and, through the
                // fall-through from cancel, never after a cancel.
                if (isDragging)
                    performClick();
                break;
        }
        // Consuming every event keeps the following moves and the up coming here; Button's own
        // press and click handling is bypassed, so clicks happen only through performClick above.
        return true;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll(int type) {
        nestedScrollingHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

}
