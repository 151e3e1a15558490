/*
 * Drives the system locator singleton through start, a simulated GPS fix and stop under
 * Robolectric. The steps run in a fixed order. ContextProvider is initialised before
 * SystemLocator.init. The first start, made without permission, must leave GPS off. Fine-location
 * permission is then granted and start is called again. The fake main thread's looper is idled
 * after the simulated fix, so the pending work has run before getLastLocation is read.
 */
package com.meituan.android.common.locate.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.FakeMainThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemLocatorTest {

    @Test
    public void gpsStartsOnlyWithPermissionAndItsFixesReachTheLocator() {
        Application app = RuntimeEnvironment.getApplication();
        ContextProvider.init(app);
        SystemLocator locator = SystemLocator.init(app);
        // init hands back the same object that getInstance later returns.
        assertSame(locator, SystemLocator.getInstance());

        locator.start();
        assertFalse(locator.isGpsRunning());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locator.start();
        assertTrue(locator.isGpsRunning());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        // The shadow LocationManager passes this fix to listeners registered for the GPS provider.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(FakeMainThread.getInstance().getLooper()).idle();

        assertNotNull(locator.getLastLocation());
        assertEquals(39.9, locator.getLastLocation().getLatitude(), 1e-9);

        locator.stop();
        assertFalse(locator.isGpsRunning());
    }
}
