package com.dianping.pioneer.utils.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallBroadcastReceiverTest {

    @Test
    public void theCallBroadcastOpensTheDialerWithTheNumber() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(PhoneCallBroadcastReceiver.ACTION_MAKE_PHONE_CALL);
        intent.setPackage(app.getPackageName());
        intent.putExtra("data", "{\"phoneNumber\":\"10086\"}");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getData().toString());
    }

    @Test
    public void aBroadcastWithoutANumberOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(PhoneCallBroadcastReceiver.ACTION_MAKE_PHONE_CALL);
        intent.setPackage(app.getPackageName());
        intent.putExtra("data", "{\"shopId\":\"12\"}");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
