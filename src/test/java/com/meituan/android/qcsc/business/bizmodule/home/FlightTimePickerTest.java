package com.meituan.android.qcsc.business.bizmodule.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.bizmodule.home.datapicker.DatePickerPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlightTimePickerTest {

    @Test
    public void confirmingTheUntouchedWheelGivesTheDefaultMinutesInMillis() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Long> picked = new ArrayList<>();
        FlightTimePicker picker = new FlightTimePicker(activity);
        picker.setListener(new DatePickerPresenter.TimePickListener() {
            @Override
            public void onTimePicked(long duration) {
                picked.add(duration);
            }

            @Override
            public void onClose() {
            }
        });

        picker.show(0, true);
        ShadowLooper.idleMainLooper();
        picker.dialog.getConfirmButton().performClick();

        assertEquals(1, picked.size());
        assertEquals(30 * 60 * 1000L, (long) picked.get(0));
    }
}
