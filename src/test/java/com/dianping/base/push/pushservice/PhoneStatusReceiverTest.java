/*
 * Sends a connectivity broadcast to this app and checks, through a logger that records its lines,
 * that the receiver logged the action it received.
 */
package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The receiver declared for connectivity changes gets the broadcast and logs it to the push log;
 * from Android O on it reconnects nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStatusReceiverTest {

    @After
    public void tearDown() {
        // The logger is static, so it is cleared after the test.
        LoggerHolder.logger = null;
    }

    @Test
    public void aConnectivityChangeReachesTheReceiver() {
        final List<String> lines = new ArrayList<>();
        // Records tagged lines as "tag,message" so the test can look for the receiver's own line.
        LoggerHolder.logger = new OnPushLoganListener() {
            @Override
            public void logWithTag(String tag, String msg) {
                lines.add(tag + "," + msg);
            }

            @Override
            public void log(String msg) {
                lines.add(msg);
            }

            @Override
            public void init() {
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Setting the package limits the broadcast to this app's receivers.
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        // Robolectric delivers broadcasts on the main looper, so the looper is idled before the
        // log is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // On failure the message prints every recorded line.
        assertTrue(lines.toString(), lines.contains("PhoneStatusReceiver,PhoneStatusReceiver:onReceive "
                + ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
