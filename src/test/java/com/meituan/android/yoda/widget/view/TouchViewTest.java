package com.meituan.android.yoda.widget.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchViewTest {

    @Test
    public void eachTouchStartsANewTrajectoryEvenWithoutAMove() {
        TouchView view = new TouchView(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        // the second tap's down and up only
        assertEquals(2, view.getMotionList().size());
    }
}
