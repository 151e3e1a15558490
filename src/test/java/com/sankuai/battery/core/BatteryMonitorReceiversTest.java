/*
 * Checks, in one test, how BatteryMonitor wires its receivers once started. The battery,
 * power-down and thermal switches are turned on at rate 1. Then init and a started activity
 * register the power-down monitor and, per the test's note, the level receiver. Broadcasts are
 * sent on the application with the main looper run after each. The results are read from what the
 * receivers wrote to ProcessStorageUtils: the time of the last power connection and the stored
 * baseline level. The @Before step resets the singletons field by field so the run starts
 * unregistered.
 */
package com.sankuai.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.meituan.android.common.metricx.helpers.AppStateHelper;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.sankuai.battery.core.SupportTypes.SupportMode;
import com.sankuai.battery.utils.ProcessStorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorReceiversTest {

    /**
     * This listener keeps the monitor on and returns fixed support modes, zero level and thermal
     * types, no live push and no extra tags.
     */
    private static class Listener implements BatteryListener {
        public boolean isMonitorEnabled() { return true; }
        public boolean isHardWareBgAndFg() { return false; }
        public SupportMode getHardWareType() { return SupportMode.SupportBgType; }
        public SupportMode getCpuType() { return SupportMode.SupportBgType; }
        public SupportMode getPowerDownType() { return SupportMode.SupportFgType; }
        public SupportMode getFgElectricType() { return SupportMode.SupportBgType; }
        public SupportMode getBgLongActivityType() { return SupportMode.SupportBgType; }
        public int getPowerLevelType() { return 0; }
        public int getThermalType() { return 0; }
        public boolean isLivePushEnabled() { return false; }
        public Map<String, Object> getExtraTags(String type, String value) { return null; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The main looper is run after sending so the registered receivers have handled the intent
     * before the test reads storage.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * plugged 0 means on battery; a nonzero value such as BATTERY_PLUGGED_AC means charging.
     */
    private Intent level(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    /**
     * A result of -1 means no level is stored.
     */
    private long storedLevel() {
        return ProcessStorageUtils.getLong(app, BatteryLevelReceiverInstance.LAST_BATTERY_LEVEL_KEY, -1L);
    }

    /** An earlier test of this JVM may have started the monitor and the app state on another app. */
    @Before
    public void resetSingletons() {
        // AppStateHelper is reset through reflection so no application or started count remains
        // from an earlier test. The other flags and the level receiver instance are also cleared,
        // so init registers everything again.
        AppStateHelper helper = AppStateHelper.getInstance();
        ReflectionHelpers.setField(helper, "application", null);
        ReflectionHelpers.setField(helper, "startedCount", 0);
        BatteryMonitor.getInstance().initialized = false;
        BatteryExceptionMonitorInstance.getInstance().powerDownRegistered = false;
        BatteryLevelReceiverInstance.sInstance = null;
    }

    @Test
    public void monitorStartRegistersBothReceiversAndTracksTheDrop() {
        ContextProvider.init(app);
        MetricsRemoteConfigV2.BatteryConfig config = MetricsConfig.getInstance().getBatteryConfig();
        // The switches are turned on with rate 1 in the shared config before init is called.
        config.batteryEnable.enable = true;
        config.batteryEnable.rate = 1;
        config.powerDownException.enable = true;
        config.powerDownException.rate = 1;
        config.thermalException.enable = true;
        config.thermalException.rate = 1;

        BatteryMonitor.getInstance().init(app, new Listener());
        // A started activity brings the app to the foreground, which registers the level receiver.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(BatteryExceptionMonitorInstance.getInstance().powerDownRegistered);

        // Power connected reaches the exception monitor, which keeps the time.
        long before = System.currentTimeMillis();
        broadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The stored time is compared with a time taken just before the broadcast, so it must have
        // been written by this broadcast.
        assertTrue(ProcessStorageUtils.getLong(app, BatteryExceptionMonitorInstance.POWER_CONNECTED_TIME, -1L) >= before);

        // The first unplugged level is the baseline; a drop under the limit (5) keeps it; a drop
        // of the limit or more moves it.
        broadcast(level(80, 0));
        assertEquals(80, storedLevel());
        // From 80 to 77 is a drop of 3, so the baseline stays 80. From 80 to 74 below is a drop of
        // 6, so the baseline moves to 74.
        broadcast(level(77, 0));
        assertEquals(80, storedLevel());
        broadcast(level(74, 0));
        assertEquals(74, storedLevel());

        // A charging level clears the baseline.
        broadcast(level(74, BatteryManager.BATTERY_PLUGGED_AC));
        // The cleared baseline shows up as the -1 default coming back.
        assertEquals(-1, storedLevel());
    }
}
