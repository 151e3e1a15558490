/*
 * Tests the receiver that drives traffic tracing from broadcasts. With the "bgTraffic" action,
 * type "enableTrace" turns tracing on and saves that state, "disableSaveTrace" turns it off and
 * stores a save time, and "disableCleanResetTrace" removes that time. An unknown type or another
 * action changes nothing. tearDown turns tracing off on the singleton controller so no state
 * carries over.
 */
package com.meituan.metrics.traffic.trace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.metrics.traffic.TrafficTraceController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailBgTrafficTraceReceiverTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ContextProvider.init(context);
    }

    @After
    public void tearDown() {
        TrafficTraceController.getInstance().setTraceEnabled(false);
    }

    private void send(String action, String type) {
        Intent intent = new Intent(action);
        // The intent is limited to this app's package, so only its receivers get it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
        // The broadcast is delivered on the main looper, so the looper is idled before any state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        // Opens the same preferences file that the controller writes to.
        return context.getSharedPreferences(TrafficTraceController.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void broadcastTurnsTraceOnThenSavesAndCleansIt() {
        send("bgTraffic", "enableTrace");
        assertTrue(TrafficTraceController.getInstance().traceEnabled);
        assertTrue(prefs().getBoolean(TrafficTraceController.KEY_ENABLED, false));

        send("bgTraffic", "disableSaveTrace");
        assertFalse(TrafficTraceController.getInstance().traceEnabled);
        assertTrue(prefs().contains(TrafficTraceController.KEY_SAVE_TIME));

        send("bgTraffic", "disableCleanResetTrace");
        assertFalse(prefs().contains(TrafficTraceController.KEY_SAVE_TIME));
    }

    @Test
    public void otherActionOrTypeChangesNothing() {
        // Relies on tracing starting off, which tearDown ensures after every test.
        send("bgTraffic", "unknown");
        assertFalse(TrafficTraceController.getInstance().traceEnabled);
        send("otherAction", "enableTrace");
        assertFalse(TrafficTraceController.getInstance().traceEnabled);
    }
}
