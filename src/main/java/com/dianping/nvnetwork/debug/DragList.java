/*
 * A RecyclerView that shares a vertical drag with its nested-scrolling parent: it scrolls its own
 * items while it can, and hands the movement to the parent once it reaches its top or bottom or
 * when the drag is mostly horizontal. onTouchEvent tracks raw screen coordinates across events.
 * For each move it chooses whether to scroll itself or forward the step as unconsumed nested
 * scroll, and it stops the nested scroll on up or cancel. The overridden nested-scrolling calls go
 * to this class's own helper and drop the touch type.
 */
package com.dianping.nvnetwork.debug;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DragList extends RecyclerView implements NestedScrollingChild2 {
    /**
     * Last raw screen coordinates, used to compute each move's step.
     */
    public int lastRawY = -1;
    public int lastRawX = -1;
    public NestedScrollingChildHelper nestedScrollingHelper = new NestedScrollingChildHelper(this);

    public DragList(Context context) {
        super(context);
        initNestedScrolling();
    }

    public DragList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initNestedScrolling();
    }

    public DragList(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initNestedScrolling();
    }

    private void initNestedScrolling() {
        // Only this class's helper is enabled here; RecyclerView's internal one keeps its own
        // setting.
        nestedScrollingHelper.setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = (int) e.getRawY();
                lastRawX = (int) e.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                int y = (int) e.getRawY();
                int x = (int) e.getRawX();
                int dy = lastRawY - y;
                int dx = lastRawX - x;
                // Updated before the branch, so both paths measure the next move from this event.
                lastRawY = y;
                lastRawX = x;
                // Pass the drag to the parent at the list's edges or when it is mostly horizontal.
                if ((!canScrollVertically(-1) && dy < 0) || (!canScrollVertically(1) && dy > 0) || (Math.abs(dx) > Math.abs(dy))) {
                    // setNestedScrollingEnabled isn't overridden here, so this toggles
                    // RecyclerView's internal helper and the next line toggles this class's one;
                    // both are kept in step.
                    setNestedScrollingEnabled(true);
                    nestedScrollingHelper.setNestedScrollingEnabled(true);
                    // At the top, dragging down from y=500 to y=520 gives dy = -20 and is
                    // forwarded; so is dx=-15, dy=4, since |dx| > |dy|.
                    dispatchNestedScroll(0, 0, dx, dy, null, ViewCompat.TYPE_TOUCH);
                    // Returning without calling super means RecyclerView never sees this move, so
                    // the list itself does not scroll on it.
                    return false;
                } else {
                    // Disabling both helpers means nested-scroll calls made by super.onTouchEvent
                    // for this move reach no parent, so only the list moves.
                    setNestedScrollingEnabled(false);
                    nestedScrollingHelper.setNestedScrollingEnabled(false);
                }
                return super.onTouchEvent(e);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll(ViewCompat.TYPE_TOUCH);
                break;
        }
        // Down, up and cancel still go to RecyclerView so it can track the gesture and fling.
        return super.onTouchEvent(e);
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
}
