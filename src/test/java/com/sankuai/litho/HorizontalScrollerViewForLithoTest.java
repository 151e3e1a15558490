package com.sankuai.litho;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HorizontalScrollerViewForLithoTest {

    @Test
    public void aScrollWithoutAFingerIsReportedWholeOnceItsPositionHoldsStill() {
        HorizontalScrollerViewForLitho view = new HorizontalScrollerViewForLitho(RuntimeEnvironment.application);
        List<String> events = recordScrollEvents(view);

        view.onScrollChanged(50, 0, 0, 0);
        assertEquals(Arrays.asList("scrolling"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("scrolling"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("scrolling", "start", "scrolling", "end"), events);
    }

    @Test
    public void aScrollAfterATapThatAnItemTookIsReportedToItsEnd() {
        HorizontalScrollerViewForLitho view = new HorizontalScrollerViewForLitho(RuntimeEnvironment.application);
        view.mComponentWidth = 1000;
        view.mComponentHeight = 100;
        // The item under the finger takes the tap, as a clickable item of the row does.
        view.mLithoView.setClickable(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 100);
        List<String> events = recordScrollEvents(view);

        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        view.scrollTo(200, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Arrays.asList("scrolling", "start", "scrolling", "end"), events);
    }

    private static List<String> recordScrollEvents(HorizontalScrollerViewForLitho view) {
        final List<String> events = new ArrayList<>();
        view.setOnScrollListener(new OnScrollStateListener() {
            @Override
            public void onScrollStart(int scrollOff, int scrollRange, int currentPage, int pageCount) {
                events.add("start");
            }

            @Override
            public void onScrolling(int scrollOff, int scrollRange, int currentPage, int pageCount) {
                events.add("scrolling");
            }

            @Override
            public void onScrollEnd(int scrollOff, int scrollRange, int currentPage, int pageCount) {
                events.add("end");
            }
        });
        return events;
    }
}
