/*
 * Checks which broadcasts make ReConnectivityStageManager ask the connection to reconnect, using a
 * connection that only counts the requests. The receiver is registered on the Robolectric
 * application and each broadcast is sent. The main looper is then idled so the broadcast is
 * delivered before the count is read. Unregistering sits in finally so it runs even when an
 * assertion fails.
 */
package com.meituan.qcs.xchannel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReConnectivityStageManagerTest {

    /**
     * Replaces reconnectImmediately with a counter and never calls super, so no real connection
     * attempt is made.
     */
    static class CountingConnection extends ConnectionManager {
        int reconnects;

        @Override
        public void reconnectImmediately() {
            reconnects++;
        }
    }

    @Test
    public void reconnectsOnScreenOnOnlyWhileANetworkIsUp() {
        Application app = RuntimeEnvironment.getApplication();
        CountingConnection connection = new CountingConnection();
        ReConnectivityStageManager.register(app, connection);
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            // Broadcasts are delivered on the main looper, so idling it runs the receiver before
            // the check. The count of 1 shows that the shadow's default active network counts as
            // up.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, connection.reconnects);

            // With no active network, neither a connectivity change nor unlocking reconnects.
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With the active network cleared, both of the next broadcasts find no network, so the
            // count must stay at 1.
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ReConnectivityStageManager.CONNECTIVITY_CHANGE_ACTION));
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, connection.reconnects);
        } finally {
            ReConnectivityStageManager.unregister(app);
        }

        // Once unregistered, broadcasts no longer reach the connection.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connection.reconnects);
    }
}
