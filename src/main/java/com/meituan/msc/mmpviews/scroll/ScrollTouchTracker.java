/*
 * A small touch state machine for a scroll container. Touch down moves it to touching, up or
 * cancel moves it to released, and from released onScroll can bring it back to idle.
 * setLastScrollY supplies the position that onScroll compares against and restarts its count.
 */
package com.meituan.msc.mmpviews.scroll;

import android.view.MotionEvent;

public class ScrollTouchTracker {
    public ScrollContainer scrollView;
    public int state = STATE_IDLE;
    public static final int STATE_IDLE = 0;
    public static final int STATE_TOUCHING = 1;
    public static final int STATE_RELEASED = 2;
    public int idleCount = 0;
    public int lastScrollY;

    public ScrollTouchTracker(ScrollContainer scrollView) {
        this.scrollView = scrollView;
    }

    public void onScroll(long timestamp) {
        // After release, fall back to idle once the scroll position has stayed put for a few calls.
        if (state != STATE_RELEASED) return;
        if (scrollView.getScrollY() == lastScrollY) {
            // Needs three unchanged calls: at counts 0 and 1 the count is only incremented, and
            // the third call sees 2 and goes idle. onScroll never updates lastScrollY itself.
            if (idleCount > 1) {
                setState(STATE_IDLE);
            } else {
                idleCount++;
            }
        }
    }

    public void onTouchEvent(final MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch restarts the idle count.
                idleCount = 0;
                setState(STATE_TOUCHING);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                setState(STATE_RELEASED);
                break;
            }
        }
    }

    public final void setState(int state) {
        // A call with the current state does nothing.
        if (this.state != state) {
            this.state = state;

        }
    }


    public void setLastScrollY(int y) {
        lastScrollY = y;
        idleCount = 0;
    }
}
