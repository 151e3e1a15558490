package com.meituan.qcs.c.android.ui.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.qcs.android.app.advertise.AdvertiseImageCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseActivityTest {

    @Test
    public void shownImageStartsTheCountdownAndCountsTheShow() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, AdvertiseActivity.class);
        intent.putExtra(AdvertiseActivity.KEY_ADVERTISE_PATH, context.getCacheDir() + "/ad.png");
        intent.putExtra(AdvertiseActivity.KEY_ADVERTISE_IMG_ID, "ad-1");

        AdvertiseActivity activity = Robolectric.buildActivity(AdvertiseActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.countDownView.getVisibility());
        // The countdown ticks on a real-time scheduler, so one tick may already have passed.
        assertTrue(activity.countDownView.getText().toString().matches("跳过 [0-3]"));
        assertNotNull(activity.countDownSubscription);
        assertEquals(1, new AdvertiseImageCache(context).getShowTimes("ad-1"));
    }
}
