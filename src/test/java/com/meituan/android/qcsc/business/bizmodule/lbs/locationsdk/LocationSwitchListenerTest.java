/*
 * Tests that LocationSwitchListener reports the device location switch rather than each provider.
 * GPS and network both start off. The first provider turning on should give one enable, a second
 * provider turning on nothing, and both going off one disable. Any change after stopListening
 * should give nothing. Robolectric's ShadowLocationManager flips the providers, and each
 * main-looper idle delivers the queued broadcasts to the listener.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationSwitchListenerTest {
    /**
     * Shadow of the app's LocationManager, kept so the test can turn providers on and off.
     */
    public ShadowLocationManager locationManager;
    /**
     * Callbacks in the order they arrive, checked at the end of the test.
     */
    public List<String> events = new ArrayList<>();
    public LocationSwitchListener listener = new LocationSwitchListener() {
        @Override
        public void onLocationEnable() {
            events.add("enable");
        }

        @Override
        public void onLocationDisable() {
            events.add("disable");
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextSingleton.setContext(app);
        locationManager = Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Draining the looper here delivers the broadcasts from switching both providers off in
        // setUp. This happens before startListening, so those broadcasts cannot reach the
        // listener.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsEachSwitchChangeWhileListening() {
        listener.startListening();

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Idling after each change delivers its broadcast before the next change is made.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // a second provider going on does not change the switch
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // After this call, turning GPS back on must add no event, so the list stays at two.
        listener.stopListening();
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Exactly one enable and one disable: the network change while GPS was already on added
        // nothing.
        assertEquals(2, events.size());
        assertEquals("enable", events.get(0));
        assertEquals("disable", events.get(1));
    }
}
