/*
 * Delivers the debug switch intent to the receiver, both through the application's broadcast path
 * and by a direct onReceive call. It then checks the DebugHelper flags and the default preferences
 * the receiver writes. The After method resets the static flags, because they persist across tests
 * in the same process.
 */
package com.meituan.mmp.dev.devtools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.meituan.mmp.lib.DebugHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MMPDebugSwitchBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        DebugHelper.mmpDebug = false;
        DebugHelper.debugEnablePreload = true;
    }

    /**
     * Setting the package makes the broadcast explicit to this app, and idling the main looper
     * delivers it before the asserts run.
     */
    private void broadcast(Intent intent) {
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchBroadcastTurnsDebugOnAndStoresPreload() {
        broadcast(new Intent(MMPDebugSwitchBroadcastReceiver.DEBUG_SWITCH_ACTION).putExtra("enablePreload", false));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(DebugHelper.mmpDebug);
        assertFalse(DebugHelper.debugEnablePreload);
        assertTrue(prefs.getBoolean("mmp_debug", false));
        assertFalse(prefs.getBoolean("debug_enable_preload", true));
    }

    @Test
    public void missingExtraKeepsPreloadOnAndOtherActionsChangeNothing() {
        // A direct call with another action is ignored: no flag is set and no mmp_debug key is
        // written.
        new MMPDebugSwitchBroadcastReceiver().onReceive(app, new Intent("other.action"));
        assertFalse(DebugHelper.mmpDebug);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("mmp_debug"));

        // With no enablePreload extra, preloading stays on.
        broadcast(new Intent(MMPDebugSwitchBroadcastReceiver.DEBUG_SWITCH_ACTION));
        assertTrue(DebugHelper.mmpDebug);
        assertTrue(DebugHelper.debugEnablePreload);
    }
}
