package com.meituan.android.common.locate.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.meituan.android.common.locate.MtLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationCacheProxyTest {

    private static MtLocation located(String provider, double lat, double lng, long time) {
        MtLocation location = new MtLocation(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(20);
        location.setTime(time);
        return location;
    }

    @Test
    public void aLocatedPositionIsReadBackFromDiskAfterTheMemoryIsCleared() {
        Application app = RuntimeEnvironment.getApplication();
        LocationCacheProxy.init(app);
        LocationCacheProxy proxy = LocationCacheProxy.getInstance();
        proxy.clearMemCache();

        proxy.updateCache("mars", located("mars", 39.9, 116.4, 1000));
        proxy.updateCache("gears", located("gears", 31.2, 121.5, 2000));
        // Failures and invalid points are not kept.
        proxy.updateCache("gears", new MtLocation(located("gears", 1, 1, 3000), 3));
        proxy.updateCache("mars", located("mars", 0, 0, 4000));
        assertEquals(121.5, proxy.getCache().getLongitude(), 1e-9);

        proxy.clearMemCache();
        assertNull(proxy.getMemCache("mars"));
        assertEquals(31.2, proxy.getLatestCache(app).getLatitude(), 1e-9);
        assertEquals(39.9, proxy.getMemCache("mars").getLatitude(), 1e-9);
        // A source with nothing of its own falls back to the newest position.
        assertEquals(31.2, proxy.getCache("network").getLatitude(), 1e-9);
        assertEquals("cache", proxy.getCache("mars").getExtras().getString("from"));
    }
}
