/*
 * Checks loaders from LocationLoaderFactoryImpl running on a MasterLocatorImpl. A normal loader
 * delivers one GPS fix, stops the locators and fills the cache, and a useCache loader then hands
 * that cached fix out at once. An instant loader that gets no fix delivers the network failure
 * after its timeout. setUp clears the provider singletons and the memory cache, so each test
 * starts with providers bound to its own application and no cached location. Results arrive
 * through loopers, so the tests idle them before asserting.
 */
package com.meituan.android.common.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.provider.CellInfoProvider;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProviderV3;
import com.meituan.android.common.locate.util.FakeMainThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationLoaderFactoryImplTest {
    private Application app;
    private MasterLocatorImpl master;
    private LocationLoaderFactoryImpl factory;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ContextProvider.init(app);
        // The providers keep the context of the first test that made them.
        for (Class<?> cls : new Class<?>[]{WifiInfoProvider.class, CellInfoProvider.class}) {
            Field field = cls.getDeclaredField("sInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        WifiInfoProviderV3.mInstance = null;
        LocationCacheProxy.init(app);
        // Without this, a location cached by an earlier test could be what the useCache loader
        // returns.
        LocationCacheProxy.getInstance().clearMemCache();
        master = (MasterLocatorImpl) new MasterLocatorFactoryImpl().createMasterLocator(app, null, "key", null, "test", 0, 0);
        // The loaders and the test share this master, so its isRunning and getInstantCount show
        // what the loaders started.
        factory = new LocationLoaderFactoryImpl(master);
    }

    /**
     * Registers a listener with id 1 and returns the list it fills, so a test can count deliveries
     * after idling the loopers.
     */
    private static List<MtLocation> listen(Loader<MtLocation> loader) {
        final List<MtLocation> got = new ArrayList<>();
        loader.registerListener(1, new Loader.OnLoadCompleteListener<MtLocation>() {
            @Override
            public void onLoadComplete(Loader<MtLocation> l, MtLocation data) {
                got.add(data);
            }
        });
        return got;
    }

    @Test
    public void aLoaderGetsTheGpsFixOnceAndTheNextUseCacheLoaderGetsItAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The granted permission and the enabled GPS provider let the master start GPS locating on
        // startLoading.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Loader<MtLocation> loader = factory.createLocationLoader(app, LocationLoaderFactory.LoadStrategy.normal);
        List<MtLocation> got = listen(loader);
        loader.startLoading();
        assertTrue(master.isRunning());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Both loopers are idled so the simulated fix can reach the listener before the
        // assertions.
        shadowOf(FakeMainThread.getInstance().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        assertEquals(0, got.get(0).getStatusCode());
        // Status 0 marks a successful location. The GPS latitude is also kept in the extras under
        // "gpslat".
        assertEquals(39.9, got.get(0).getExtras().getDouble("gpslat"), 1e-9);
        // A normal loader stops after one location; with no listener left the locators stop.
        assertFalse(master.isRunning());
        // The delivered object itself becomes the cache entry.
        assertSame(got.get(0), LocationCacheProxy.getInstance().getCache());

        Loader<MtLocation> cacheLoader = factory.createLocationLoader(app, LocationLoaderFactory.LoadStrategy.useCache);
        List<MtLocation> cached = listen(cacheLoader);
        // The useCache loader answers from the cache after one main-looper idle and never starts
        // the master.
        cacheLoader.startLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cached.size());
        assertSame(got.get(0), cached.get(0));
        assertFalse(master.isRunning());
    }

    @Test
    public void withNothingLocatedTheTimeoutHandsOnTheNetworkFailure() throws Exception {
        LoadConfigImpl config = new LoadConfigImpl();
        // The timeout is given as a string in milliseconds. 5000 ms matches the 5 seconds the
        // clock is advanced below.
        config.set("locationTimeout", "5000");
        Loader<MtLocation> loader = factory.createLocationLoader(app, LocationLoaderFactory.LoadStrategy.instant, config);
        List<MtLocation> got = listen(loader);
        loader.startLoading();
        // The instant loader counts as one instant request on the master, and the count falls back
        // to 0 after delivery.
        assertEquals(1, master.getInstantCount());

        // The network locator finds no Wi-Fi or cell and reports code 1; the loader keeps it.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The code 1 result is held while the timeout has not yet passed.
        assertTrue(got.isEmpty());
        // Moving the main looper clock forward by the 5-second timeout releases the held result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, got.size());
        assertEquals(1, got.get(0).getStatusCode());
        assertEquals(0, master.getInstantCount());
        assertFalse(master.isRunning());
    }
}
