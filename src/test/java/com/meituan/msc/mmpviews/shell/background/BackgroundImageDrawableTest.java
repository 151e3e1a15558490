package com.meituan.msc.mmpviews.shell.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

import com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser;
import com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundImageDrawableTest {

    /**
     * A 100 by 50 image in a 200 by 200 view: "cover" scales by the larger ratio, "contain" by the
     * smaller, the default size keeps it; a half-width percentage follows with the height under
     * auto size; an axis drawn once spans one scaled image, a repeated one the padded bounds.
     */
    @Test
    public void sizeAndRepeatPlaceTheImage() {
        BackgroundSizeParser.BackgroundSize size = BackgroundSizeParser.DEFAULT.get(0);
        BackgroundImageDrawable drawable = image(new BackgroundRepeatParser.BackgroundRepeat(true, false), size);
        assertArrayEquals(new float[] {1f, 1f}, drawable.computeScale(), 0f);
        size.cover = true;
        assertArrayEquals(new float[] {4f, 4f}, drawable.computeScale(), 0f);
        size.cover = false;
        size.contain = true;
        assertArrayEquals(new float[] {2f, 2f}, drawable.computeScale(), 0f);
        size.contain = false;
        size.widthPercent = 0.5f;
        assertArrayEquals(new float[] {1f, 1f}, drawable.computeScale(), 0f);
        size.widthPercent = Float.NaN;
        size.widthLength = 300f;
        assertArrayEquals(new float[] {3f, 3f}, drawable.computeScale(), 0f);

        drawable.setInsets(new RectF(5, 5, 5, 5));
        RectF tile = drawable.getTileBounds(2f, 2f);
        assertEquals(new RectF(0, -5, 200, 205), tile);
    }

    private static BackgroundImageDrawable image(BackgroundRepeatParser.BackgroundRepeat repeat,
            BackgroundSizeParser.BackgroundSize size) {
        ColorDrawable image = new ColorDrawable(0xff0000ff) {
            @Override
            public int getIntrinsicWidth() {
                return 100;
            }

            @Override
            public int getIntrinsicHeight() {
                return 50;
            }
        };
        BackgroundImageDrawable drawable = new BackgroundImageDrawable(image, repeat, size) {
        };
        drawable.setBounds(0, 0, 200, 200);
        return drawable;
    }
}
