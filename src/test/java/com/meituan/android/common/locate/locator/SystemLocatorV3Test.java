/*
 * Feeds one simulated GPS fix to a SystemLocatorV3 built for the GPS provider and checks what its
 * listeners receive. They should get a single MtLocation whose provider reads "mars" and whose
 * latitude has moved more than 0.0005 degrees from the raw value. Its extras should keep the raw
 * latitude under "gpslat". Permission is granted before construction and before onStart, which
 * returns 0 in this setup. The fake main thread's looper is idled before the listener list is
 * checked.
 */
package com.meituan.android.common.locate.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.FakeMainThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemLocatorV3Test {

    @Test
    public void aGpsFixReachesTheListenersInMapCoordinates() {
        Application app = RuntimeEnvironment.getApplication();
        ContextProvider.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SystemLocatorV3 locator = new SystemLocatorV3(app, LocationManager.GPS_PROVIDER);
        final List<Location> got = new ArrayList<>();
        // The listener only collects what it is given, so the list size counts deliveries.
        locator.addListener(new AbstractLocator.LocatorListener() {
            @Override
            public void onLocatorMsg(Location location) {
                got.add(location);
            }
        });
        assertEquals(0, locator.onStart());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(FakeMainThread.getInstance().getLooper()).idle();

        assertEquals(1, got.size());
        // The cast holds because the locator hands listeners an MtLocation rather than the raw
        // Location it was fed.
        MtLocation result = (MtLocation) got.get(0);
        assertEquals("mars", result.getProvider());
        // The China map offset moves the point by a few hundred meters.
        assertTrue(Math.abs(result.getLatitude() - 39.9) > 0.0005);
        assertNotNull(result.getExtras());
        assertEquals(39.9, result.getExtras().getDouble("gpslat"), 1e-9);
        locator.onStop();
    }
}
