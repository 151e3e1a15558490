/*
 * Exercises DynamicDialog's touch routing with three pieces: a Page activity that counts
 * dispatched touches, a 400 by 400 content frame, and a 100 by 100 anchor in its top-left corner.
 * One down event off the anchor is sent before and after setActivity, setAnchorView and
 * enableOutsideTouch. A second event is then sent inside the anchor. The Page count shows which
 * events were passed on.
 */
package com.meituan.android.dynamiclayout.popview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dynamic pop-up's dialog: with outside touch enabled, a touch off the anchor view goes to the
 * activity below and is reported unhandled.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicDialogTest {

    /**
     * Counts every touch dispatched to it and consumes it, so the count alone shows whether the
     * dialog forwarded an event.
     */
    public static class Page extends Activity {
        public int touches;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            touches++;
            return true;
        }
    }

    @Test
    public void touchOffTheAnchorReachesTheActivity() {
        Page page = Robolectric.buildActivity(Page.class).create().start().resume().get();
        DynamicDialog dialog = new DynamicDialog(page);
        View anchor = new View(page);
        FrameLayout content = new FrameLayout(page);
        content.addView(anchor, new FrameLayout.LayoutParams(100, 100));
        dialog.setContentView(content);
        dialog.show();
        // Measured and laid out by hand so the anchor gets real bounds, 0 to 100 on each axis, for
        // the dialog to test touches against.
        content.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 400, 400);

        long now = SystemClock.uptimeMillis();
        // The point (300, 300) lies well beyond the anchor's 100 px square.
        MotionEvent outside = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0);
        // Without the settings the dialog keeps every touch.
        dialog.dispatchTouchEvent(outside);
        assertEquals(0, page.touches);

        dialog.setActivity(page);
        dialog.setAnchorView(anchor);
        dialog.enableOutsideTouch(true);
        assertFalse(dialog.dispatchTouchEvent(outside));
        assertEquals(1, page.touches);

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Offsetting the anchor's window position by 10 px lands inside it, so this touch is not
        // forwarded and the count stays at 1.
        MotionEvent inside = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, location[0] + 10, location[1] + 10, 0);
        dialog.dispatchTouchEvent(inside);
        assertEquals(1, page.touches);
    }
}
