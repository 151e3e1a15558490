package com.meituan.msc.mmpviews.swiper;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageIndicatorTest {

    static final int RED = 0xFFFF0000;
    static final int BLUE = 0xFF0000FF;

    /**
     * The dots of the visible window take the active colour; past the last item the window wraps
     * to the first; colours that can't be read fall back to black and translucent black.
     */
    @Test
    public void dotColorsFollowTheVisibleWindow() {
        PageIndicator indicator = new PageIndicator(new FrameLayout(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < 5; i++) {
            indicator.addIndicator(i);
        }
        indicator.updateStyle(true, "#0000ff", "rgb(255, 0, 0)", 2);
        indicator.updateStyle(true, "#0000ff", "rgb(255, 0, 0)", 2);

        indicator.setCurrentIndex(1);
        assertEquals(BLUE, indicator.getDotColor(0));
        assertEquals(RED, indicator.getDotColor(1));
        assertEquals(RED, indicator.getDotColor(2));
        assertEquals(BLUE, indicator.getDotColor(3));

        indicator.setCurrentIndex(4);
        assertEquals(RED, indicator.getDotColor(4));
        assertEquals(RED, indicator.getDotColor(0));
        assertEquals(BLUE, indicator.getDotColor(1));

        indicator.updateStyle(true, "not-a-color", "#zz0000", 2);
        assertEquals(0xFF000000, indicator.getDotColor(4));
        assertEquals(0x4D000000, indicator.getDotColor(1));
    }
}
