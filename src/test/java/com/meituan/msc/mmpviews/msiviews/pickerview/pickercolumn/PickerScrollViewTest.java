package com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickerScrollViewTest {

    /**
     * A tap on a column that has no items yet ends the pick and leaves the column idle.
     */
    @Test
    public void aTapOnAnEmptyColumnEndsThePick() {
        PickerScrollView column = new PickerScrollView(RuntimeEnvironment.getApplication());
        long now = SystemClock.uptimeMillis();
        column.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        column.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(PickerScrollView.STATE_IDLE, column.state);
    }
}
