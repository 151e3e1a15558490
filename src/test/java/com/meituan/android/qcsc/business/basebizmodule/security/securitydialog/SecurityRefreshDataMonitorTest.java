/*
 * Checks that SecurityRefreshDataMonitor passes the safe-setting local broadcast to its listeners
 * only while registered. One broadcast after register counts one call. A second broadcast after
 * unregister leaves the count at one.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SecurityRefreshDataMonitorTest {

    @Test
    public void theSafeSettingBroadcastReachesTheListenersUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        SecurityRefreshDataMonitor monitor = new SecurityRefreshDataMonitor();
        // A one-element array lets the lambda change the count, since a captured local must be
        // effectively final.
        final int[] calls = {0};
        monitor.addListener(() -> calls[0]++);
        monitor.register(context);

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SecurityRefreshDataMonitor.SAFE_SETTING_ACTION));
        // LocalBroadcastManager delivers on the main looper, so the looper must be idled before
        // the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[0]);

        // After unregister, the same broadcast must no longer reach the listener.
        monitor.unregister(context);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SecurityRefreshDataMonitor.SAFE_SETTING_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[0]);
    }
}
