package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatusReceiverTest {

    @After
    public void tearDown() {
        h.running = false;
        h.startSource = null;
    }

    @Test
    public void fromAndroidOOnANetworkChangeLeavesThePushServiceAlone() {
        h.running = true;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(h.running);
    }
}
