/*
 * Checks how HorizontalScrollerViewForLitho reports a scroll made with no finger down.
 * onScrollChanged reports "scrolling" at once. Start, scrolling and end follow only once the main
 * looper has moved on long enough with the position unchanged.
 */
package com.sankuai.litho;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

        // The horizontal position moves from 0 to 50 with no touch event, and only "scrolling" is
        // reported at once.
        view.onScrollChanged(50, 0, 0, 0);
        assertEquals(Arrays.asList("scrolling"), events);

        // At 100 ms of looper time nothing more is reported. By 600 ms start, scrolling and end
        // have all arrived, so the wait for a still position lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("scrolling"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("scrolling", "start", "scrolling", "end"), events);
    }
}
