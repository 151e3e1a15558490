package com.meituan.msc.mmpviews.shell.background;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilTest {

    /**
     * A #RRGGBBAA colour puts its alpha last; one with a digit that isn't hex gives the fallback.
     */
    @Test
    public void eightDigitHexTakesAlphaLastOrFallsBack() {
        assertEquals(0x80FF0000, ColorUtil.parseColor("#FF000080"));
        assertEquals(Color.BLUE, ColorUtil.parseColorOrDefault("#FF0000GG", Color.BLUE));
    }
}
