/*
 * Checks that the app's phone-call broadcast starts the dialer with the number taken from the JSON
 * in the "data" extra, and that a payload without a phone number starts nothing. Each test sends
 * the broadcast and idles the main looper so the receiver runs. It then reads the next activity
 * the application started.
 */
package com.dianping.pioneer.utils.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.meituan.qcs.client.android.MApplication;

@RunWith(RobolectricTestRunner.class)
public class PhoneCallBroadcastReceiverTest {

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void theCallBroadcastOpensTheDialerWithTheNumber() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(PhoneCallBroadcastReceiver.ACTION_MAKE_PHONE_CALL);
        // Setting the package limits delivery to the app's own receivers.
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
        // The JSON carries no phoneNumber key.
        intent.putExtra("data", "{\"shopId\":\"12\"}");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        // Null means no activity was started at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
