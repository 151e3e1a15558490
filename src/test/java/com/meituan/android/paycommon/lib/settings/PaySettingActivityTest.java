package com.meituan.android.paycommon.lib.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaySettingActivityTest {

    @Test
    public void opensTheDebugKitPageAndFinishes() {
        PaySettingActivity activity = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("pay://debugkit/main", started.getDataString());
        assertEquals(activity.getPackageName(), started.getPackage());
        assertTrue(activity.isFinishing());
    }
}
