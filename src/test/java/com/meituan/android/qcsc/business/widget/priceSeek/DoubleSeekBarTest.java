package com.meituan.android.qcsc.business.widget.priceSeek;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubleSeekBarTest {

    @Test
    public void tapOnBothThumbsWithoutAListenerIsHandled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        DoubleSeekBar seekBar = new DoubleSeekBar(activity);
        parent.addView(seekBar);
        activity.setContentView(parent);
        // both thumbs still sit at the start, so a tap there lands on both
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0);
        seekBar.minThumbX = 0;
        seekBar.maxThumbX = 0;

        seekBar.onTouchEvent(down);
        seekBar.onTouchEvent(up);

        assertEquals(DoubleSeekBar.NO_THUMB, seekBar.touchThumb);
    }
}
