/*
 * Checks how MRNFmpDebugView turns absolute times into durations and how it follows a drag. The
 * start time is set first, and each later time is shown as its distance from it. Worked through:
 * start 1000, interaction 1200 gives FMP 200, layout 1500 gives 500, real time 1800 gives Timeline
 * 800. The second test starts monitoring and then sends raw touch events to the view.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MRNFmpDebugViewTest {

    @Test
    public void theTimesShowFromThePagesStartAndTheFirstFmpIsKept() {
        MRNFmpDebugView view = new MRNFmpDebugView(RuntimeEnvironment.getApplication());
        view.setStartTime(1000);

        view.setFmpByInteraction(1200);
        view.setFmpByLayout(1500);
        view.setRealTime(1800);
        // The text is only checked after the main looper runs its pending work, and the assertions
        // expect all three times in it by then.
        shadowOf(Looper.getMainLooper()).idle();

        String text = view.getText().toString();
        assertTrue(text, text.contains("Timeline:800"));
        assertTrue(text, text.contains("首屏时间(FMP):200"));
        assertTrue(text, text.contains("填充率达成的FMP(有效节点数):500"));
    }

    @Test
    public void theMonitoredPanelFollowsADrag() {
        MRNFmpDebugView view = new MRNFmpDebugView(RuntimeEnvironment.getApplication());
        // Monitoring is started before the drag, and the drag is only checked on a monitored view.
        view.startMonitoring();
        float x = view.getX();
        float y = view.getY();
        long now = SystemClock.uptimeMillis();

        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Down at (100, 100) and a move to (130, 90) is a delta of +30 on x and -10 on y, so the
        // view must end 30 right of and 10 above where it started.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130, 90, 0));

        assertEquals(x + 30, view.getX(), 0.01);
        assertEquals(y - 10, view.getY(), 0.01);
    }
}
