package com.meituan.android.paybase.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A child of the auto-fit layout gets the size and margins its XML gives, scaled from the design
 * width to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoFitFrameLayoutTest {

    @Test
    public void childParamsAreScaledFromTheirAttributes() {
        AutoFitFrameLayout layout = new AutoFitFrameLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "300px")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(android.R.attr.layout_marginLeft, "40px")
                .build();
        FrameLayout.LayoutParams params = layout.generateLayoutParams(attrs);
        ScreenAdapter adapter = ScreenAdapter.getInstance();
        assertNotEquals(300, adapter.adaptWidth(300));
        assertEquals(adapter.adaptWidth(300), params.width);
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(adapter.adaptWidth(40), params.leftMargin);
    }

    @Test
    public void aChildOfTheDesignsSizeGetsTheScreensSize() {
        AutoFitFrameLayout layout = new AutoFitFrameLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        FrameLayout.LayoutParams params = layout.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "375dp")
                .addAttribute(android.R.attr.layout_height, "667dp")
                .build());
        assertEquals(ScreenAdapter.getInstance().getScreenWidth(), params.width);
        assertEquals(ScreenAdapter.getInstance().getScreenHeight(), params.height);
    }

    @Test
    public void aLayoutMadeInCodeKeepsTheParamsItIsGiven() {
        AutoFitFrameLayout layout = new AutoFitFrameLayout(RuntimeEnvironment.getApplication(), null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 100);
        params.leftMargin = 8;
        layout.setLayoutParams(params);
        assertEquals(200, params.width);
        assertEquals(100, params.height);
        assertEquals(8, params.leftMargin);
    }
}
