/*
 * Checks LocationDataProvider against the GPS fix that Robolectric's LocationManager shadow holds
 * as the last known one. setUp clears MSCEnvHelper's static context and runs host init with the
 * test application, and tearDown clears the context again. cachedLocation grants fine-location
 * permission and stores a fix of a chosen age. The tests cover last_location keys with the
 * integer_ prefix, cache-first keys checked against a validity time, and getting no value without
 * permission.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The location keys of a data prefetch, answered from the device's cached location.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationDataProviderTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static context first leaves startHostInit no context from an earlier test.
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", null);
        MSCEnvHelper.startHostInit(app);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(MSCEnvHelper.class, "context", null);
    }

    void cachedLocation(long ageMillis) {
        // Permission is granted only here, so a test that never calls cachedLocation runs without
        // it, as noPermissionNoLocation does.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9042);
        location.setLongitude(116.3974281);
        // The fix's time is ageMillis before now, and the cache-first keys compare that age with a
        // validity time.
        location.setTime(System.currentTimeMillis() - ageMillis);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Each key is also taken with the integer prefix, which scales the value by 1e6 and cuts it.
     */
    @Test
    public void lastLocationKeysAndIntegerPrefix() {
        cachedLocation(0);
        LocationDataProvider provider = new LocationDataProvider(null, null);
        assertTrue(provider.canPrefetch("integer_last_location.longitude"));
        // Altitude is not among the keys the provider takes.
        assertFalse(provider.canPrefetch("location.altitude"));
        assertEquals(39.9042, (Double) provider.prefetch("last_location.latitude"), 1e-9);
        // 116.3974281 times 1e6 is 116397428.1, which is cut to the long 116397428.
        assertEquals(116397428L, provider.prefetch("integer_last_location.longitude"));
    }

    /**
     * A cached location within the page's validity serves the cache-first keys; without a validity
     * in the page's or the app's config it never expires.
     */
    @Test
    public void cacheFirstKeysWithinValidity() {
        // A fix 90 seconds old falls inside the first url config's 120-second validity. The empty
        // config, having no validity, lets it through as well.
        cachedLocation(90_000);
        LocationDataProvider provider = new LocationDataProvider(null, null);
        PrefetchURLConfig urlConfig = new PrefetchURLConfig();
        urlConfig.cacheLocationValidTime = 120_000L;
        assertEquals(116.3974281, (Double) provider.prefetchWithConfig("cache_first_location.longitude", urlConfig), 1e-9);
        assertEquals(39.9042, (Double) provider.prefetchWithConfig("cache_first_location.latitude", new PrefetchURLConfig()), 1e-9);
        // Plain prefetch, with no url config, gives null for a cache-first key.
        assertNull(provider.prefetch("cache_first_location.latitude"));
    }

    /**
     * Without the location permission no key has a value.
     */
    @Test
    public void noPermissionNoLocation() {
        LocationDataProvider provider = new LocationDataProvider(null, null);
        assertNull(provider.prefetch("location.latitude"));
        assertNull(provider.prefetch("last_location.latitude"));
    }
}
