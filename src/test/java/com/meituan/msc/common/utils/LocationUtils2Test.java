/*
 * Checks the location helpers: converting a location to the coordinate system the caller asks for,
 * a request that hears failures until its first good location, and the permission checks for
 * locate scopes.
 */
package com.meituan.msc.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.meituan.msc.modules.api.map.MapLocationListener;
import com.meituan.msi.api.location.MsiLocation;
import com.sankuai.meituan.location.api.MTLocation;
import com.sankuai.meituan.location.api.MTLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationUtils2Test {

    @Test
    public void aGcjFixIsConvertedToWgs84AndRounded() {
        MTLocation fix = new MTLocation(39.9087654, 116.3974445, 0L);
        // Asking for "wgs84" moves the GCJ-02 location by about 0.0014 degrees of latitude
        // (39.9087654 to 39.90736) and 0.0062 of longitude, each checked within 0.0005.
        MsiLocation wgs = LocationUtils2.toWgs84Location(fix, "wgs84");
        assertEquals(39.90736, wgs.latitude, 0.0005);
        assertEquals(116.39120, wgs.longitude, 0.0005);
        // This holds only if the latitude keeps at most six decimals, that is, it was rounded to
        // 1e-6 degrees.
        assertEquals(wgs.latitude, Math.round(wgs.latitude * 1e6) / 1e6, 0);
        // Asking for "gcj02" returns the longitude unchanged, with zero tolerance.
        assertEquals(116.3974445, LocationUtils2.toWgs84Location(fix, "gcj02").longitude, 0);
    }

    @Test
    public void aRequestHearsFailuresUntilTheFirstFix() {
        final List<Object> heard = new ArrayList<>();
        MapLocationListener listener = new MapLocationListener() {
            @Override
            public void onLocation(MsiLocation location) {
                heard.add(location.latitude);
            }

            @Override
            public void onLocationFailed(MTLocation.LocationStatus status) {
                heard.add(status);
            }
        };
        // The listener is passed in a WeakReference, but the local variable keeps it reachable for
        // the whole test.
        LocationUtils2.requestLocation("token", "gcj02", new WeakReference<>(listener));
        MTLocation failed = new MTLocation(0, 0, 0L);
        failed.statusCode = MTLocation.LocationStatus.FAILED;
        // The FAILED status goes to onLocationFailed without ending the request. The 30.5 location
        // ends it, so the 31.0 one is not heard and exactly two entries are recorded.
        MTLocationManager.instance().dispatchLocation(failed);
        MTLocationManager.instance().dispatchLocation(new MTLocation(30.5, 114.3, 1L));
        MTLocationManager.instance().dispatchLocation(new MTLocation(31.0, 114.3, 2L));
        assertEquals(2, heard.size());
        assertEquals(MTLocation.LocationStatus.FAILED, heard.get(0));
        assertEquals(30.5, (Double) heard.get(1), 0);
    }

    @Test
    public void eitherLocateScopeNeedsTheLocationPermission() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(LocationUtils2.hasLocatePermission(app, "app"));
        // No location permission gives false. Granting only the coarse one is enough for true.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(LocationUtils2.hasLocatePermission(app, "app"));
        // The null entry is passed over, "Locate.continuous" counts as a locate scope, and
        // "Camera" does not.
        assertTrue(LocationUtils2.containsLocatePermissionScope(new String[]{null, "Locate.continuous"}));
        assertFalse(LocationUtils2.containsLocatePermissionScope(new String[]{"Camera"}));
    }
}
