/*
 * Loads the slider through the service loader and checks three things: how the page's value is
 * snapped onto the step grid, how an out-of-range update is clamped without sending events, and
 * which events a user drag sends. The component context returns events::add, so every broadcast
 * lands in the events list.
 */
package com.meituan.msc.mmpviews.msiviews.slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ComponentContext;
import com.meituan.msi.component.IMsiComponent;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MSISliderTest {

    /**
     * The slider is found through the service loader under its msi key; the page's value is put
     * on the steps inside the range, dragging reports each value and the final one, and values the
     * page sets report nothing.
     */
    @Test
    public void loadedByMsiKeySnapsValuesAndReportsDrags() throws Exception {
        List<IMsiComponent> components = ServiceLoader.load(IMsiComponent.class, "msi_component_slider",
                RuntimeEnvironment.getApplication());
        assertEquals(1, components.size());
        MSISlider slider = (MSISlider) components.get(0);
        List<BroadcastEvent> events = new ArrayList<>();
        ComponentContext componentContext = () -> events::add;

        SliderParam param = new SliderParam();
        param.min = 10;
        param.max = 50;
        param.step = 5;
        param.value = 23;
        param.showValue = true;
        View view = slider.createView("3", "MSISlider", param, componentContext);

        assertSame(slider, view);
        assertEquals(25, slider.value);
        // The range 10 to 50 with step 5 has (50 - 10) / 5 = 8 steps, the seek bar's max. The
        // value 23 snaps to 25, which is step (25 - 10) / 5 = 3.
        assertEquals(8, slider.seekBar.getMax());
        assertEquals(3, slider.seekBar.getProgress());
        assertEquals("25", slider.valueView.getText().toString());
        assertEquals(View.VISIBLE, slider.valueView.getVisibility());

        SliderParam outOfRange = new SliderParam();
        outOfRange.value = 80;
        slider.shouldUpdateView("3", "MSISlider", outOfRange);
        // 80 is above the max of 50 and is clamped to it, and a value set by the page sends no
        // event.
        assertEquals(50, slider.value);
        assertTrue(events.isEmpty());

        // User progress 6 maps to 10 + 6 * 5 = 40. The change sends onChanging, and releasing the
        // thumb sends onChange with value 40 and the view id "3".
        slider.onProgressChanged(slider.seekBar, 6, true);
        slider.onStopTrackingTouch(slider.seekBar);
        assertEquals(2, events.size());
        assertEquals("onChanging", events.get(0).name);
        assertEquals("onChange", events.get(1).name);
        assertEquals(40, ((JSONObject) events.get(1).data).getInt("value"));
        assertEquals("3", ((JSONObject) events.get(1).data).getString("viewId"));
    }
}
