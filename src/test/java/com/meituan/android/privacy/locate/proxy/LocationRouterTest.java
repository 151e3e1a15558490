/*
 * Tests how LocationRouter chooses its location proxy and cache reader from a switch stored
 * through CIPStorageCenter, and when a cached location is handed out. setUp and tearDown reset
 * PrivacyContext, null the static router, reader and cache-proxy instances, and turn the switch
 * off. Each test sets the switch and PrivacyContext before calling LocationRouter.init, then reads
 * the proxy and reader that init left on the router.
 */
package com.meituan.android.privacy.locate.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.impl.PrivacyContext;
import com.meituan.android.privacy.impl.PrivacyContextTest;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.locate.LocationService;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocationRouterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextSingleton.setContext(app);
        PrivacyContextTest.reset();
        LocationRouter.instance = null;
        CacheLocationReader.instance = null;
        LocationCacheProxy.instance = null;
        // the switch is kept on disk, which outlives a test
        switchCache(false);
    }

    @After
    public void tearDown() {
        switchCache(false);
        PrivacyContextTest.reset();
        LocationRouter.instance = null;
        LocationCacheProxy.instance = null;
    }

    private void switchCache(boolean on) {
        // Writes the switch under KEY_HORN_ENABLED in the LocationCacheProxy.CHANNEL store. With
        // true, the router is expected to use ThrottledLocationProxy and to have a cache reader.
        CIPStorageCenter.instance(app, LocationCacheProxy.CHANNEL).setBoolean(LocationCacheProxy.KEY_HORN_ENABLED, on);
    }

    /**
     * Builds a gps fix at latitude 31.2 and longitude 121.5, with a timestamp chosen by the caller
     * so that tests control its age.
     */
    private static MtLocation location(long time) {
        MtLocation location = new MtLocation("gps");
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        location.setTime(time);
        return location;
    }

    @Test
    public void withTheCacheOnACachedLocationIsHandedOutOnlyWithTheLocationPermission() {
        switchCache(true);
        PrivacyContext.init(app, PrivacyContextTest.item());
        LocationRouter.init(app);
        LocationRouter router = LocationRouter.getInstance();
        // With the switch on, the router's proxy is the ThrottledLocationProxy singleton.
        assertSame(ThrottledLocationProxy.getInstance(), router.getLocationProxy());
        LocationReader reader = router.getCacheReader();
        LocationCacheProxy.getInstance().saveCache(app, location(System.currentTimeMillis()));

        // Without a location permission, the reader returns null, and afterwards the cache proxy
        // returns null as well.
        assertNull(reader.getLocation("home", app));
        assertNull(LocationCacheProxy.getInstance().getCache());

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The guard's permission map is cleared after granting, so an answer kept from the refused
        // read cannot be reused.
        PermissionGuard.Holder.INSTANCE.permissions.clear();

        // The read now returns the saved coordinates, compared within 1e-6 because they are
        // doubles.
        MtLocation read = reader.getLocation("home", app);
        assertEquals(31.2, read.getLatitude(), 1e-6);
        assertEquals(121.5, read.getLongitude(), 1e-6);
    }

    @Test
    public void withTheCacheOffAnOldLocationAsksForARequest() {
        LocationRouter.init(app);
        LocationRouter router = LocationRouter.getInstance();
        // With the switch off, there is no cache reader and the router uses LocationService's
        // default proxy.
        assertNull(router.getCacheReader());
        assertSame(LocationService.getDefaultProxy(), router.getLocationProxy());
        // The saved fix is 60000 ms old. Under a 120000 ms limit it counts as fresh, so needs is
        // false; under a 30000 ms limit it is too old, so needs is true.
        LocationCacheProxy.getInstance().saveCache(app, location(System.currentTimeMillis() - 60000));
        // The handlers write into a two-slot array because they cannot assign locals. The asserts
        // read it right after the calls, so the handlers are expected to run before
        // requestLocation returns.
        final boolean[] needsRequest = new boolean[2];

        router.getLocationProxy().requestLocation("home", app, false, 120000, new LocationService.CacheHandler() {
            @Override
            public void onResult(MtLocation location, boolean needs) {
                needsRequest[0] = needs;
            }
        });
        router.getLocationProxy().requestLocation("home", app, false, 30000, new LocationService.CacheHandler() {
            @Override
            public void onResult(MtLocation location, boolean needs) {
                needsRequest[1] = needs;
            }
        });

        assertEquals(false, needsRequest[0]);
        assertTrue(needsRequest[1]);
    }
}
