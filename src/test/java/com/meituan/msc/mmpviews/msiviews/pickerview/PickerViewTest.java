package com.meituan.msc.mmpviews.msiviews.pickerview;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {

    /**
     * A column appended at the end takes the stored value of its own position.
     */
    @Test
    public void anAppendedColumnTakesTheValueOfItsPosition() {
        Context context = RuntimeEnvironment.getApplication();
        PickerView picker = new PickerView(context);
        ArrayList<Integer> values = new ArrayList<>(Arrays.asList(3, 4));
        picker.setValues(values);

        picker.addView(new PickerColumn(1, context, null));

        assertEquals(1, picker.getChildCount());
        // The column has no items yet, so the first value is written back as 0.
        assertEquals(Arrays.asList(0, 4), values);
    }
}
