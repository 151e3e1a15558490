package com.meituan.qcs.android.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatUtilsTest {

    @Test
    public void aMessageFromLastEveningReadsAsYesterday() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Calendar sent = Calendar.getInstance();
        sent.clear();
        sent.set(2024, Calendar.MARCH, 4, 20, 0);
        Calendar now = (Calendar) sent.clone();
        now.add(Calendar.HOUR_OF_DAY, 14);

        // The message lists pass the current time first and the message's time second.
        assertEquals("昨天 20:00", TimeFormatUtils.formatRelativeTime(activity, now.getTimeInMillis(), sent.getTimeInMillis()));
    }
}
