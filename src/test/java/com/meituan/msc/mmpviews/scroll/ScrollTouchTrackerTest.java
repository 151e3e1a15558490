package com.meituan.msc.mmpviews.scroll;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollTouchTrackerTest {

    /**
     * After the finger lifts, the tracker turns idle on the third scroll tick that finds the view
     * where it last was; a moved position starts the count again, and ticks while touching count
     * nothing.
     */
    @Test
    public void releasedScrollTurnsIdleWhenItStops() {
        ScrollTouchTracker tracker = new ScrollTouchTracker(new ScrollContainer(RuntimeEnvironment.getApplication()));
        tracker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        tracker.onScroll(1);
        tracker.onScroll(2);
        tracker.onScroll(3);
        assertEquals(ScrollTouchTracker.STATE_TOUCHING, tracker.state);

        tracker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        tracker.onScroll(4);
        tracker.onScroll(5);
        tracker.setLastScrollY(0);
        tracker.onScroll(6);
        tracker.onScroll(7);
        assertEquals(ScrollTouchTracker.STATE_RELEASED, tracker.state);
        tracker.onScroll(8);
        assertEquals(ScrollTouchTracker.STATE_IDLE, tracker.state);
    }
}
