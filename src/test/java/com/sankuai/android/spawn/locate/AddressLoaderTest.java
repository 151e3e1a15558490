/*
 * Checks AddressLoader's shared cache of the last address. A fake GeoCoder installed through
 * LocatorRegistry counts lookups, returns one city for latitudes up to 50 and throws above that.
 * load starts a new loader for a location and waits until its result is delivered, so each call
 * stands for a separate loader at that place. The cache is a static object, cleared together with
 * the holder after the test.
 */
package com.sankuai.android.spawn.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoder;
import com.sankuai.android.spawn.LocatorRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressLoaderTest {

    @After
    public void tearDown() {
        LocatorRegistry.setGeoCoderHolder(null);
        // The cache fields are static and outlive each loader, so both are reset to keep a cached
        // place from answering another test.
        AddressLoader.cache.location = null;
        AddressLoader.cache.result = null;
    }

    private static Location at(double lat, double lng) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /**
     * Builds a new loader each time, so a repeated answer can only come from the static cache. It
     * waits up to 500 rounds of 10 ms, running the main looper each round, and returns an empty
     * list if nothing arrives.
     */
    private static List<AddressResult> load(Location location) throws InterruptedException {
        final List<AddressResult> delivered = new ArrayList<>();
        AddressLoader loader = new AddressLoader(RuntimeEnvironment.getApplication(), location);
        loader.registerListener(0, new Loader.OnLoadCompleteListener<AddressResult>() {
            @Override
            public void onLoadComplete(Loader<AddressResult> l, AddressResult data) {
                delivered.add(data);
            }
        });
        loader.startLoading();
        for (int i = 0; i < 500 && delivered.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return delivered;
    }

    @Test
    public void aLookedUpAddressIsSharedWithALoaderAtTheSamePlaceAndAFailureIsNotCached() throws Exception {
        // An array is used so the anonymous GeoCoder can change the count.
        final int[] lookups = new int[1];
        LocatorRegistry.setGeoCoderHolder(new LocatorRegistry.LazyHolder<GeoCoder>() {
            @Override
            public GeoCoder create() {
                return new GeoCoder() {
                    @Override
                    public AddressResult getAddress(Location location) throws IOException {
                        lookups[0]++;
                        if (location.getLatitude() > 50) {
                            throw new IOException("no answer");
                        }
                        AddressResult result = new AddressResult();
                        result.setCity("北京");
                        return result;
                    }
                };
            }
        });

        AddressResult first = load(at(39.9, 116.4)).get(0);
        assertEquals("北京", first.getCity());
        // The second loader at the same coordinates gets the very same object, and the geocoder
        // has run only once.
        assertSame(first, load(at(39.9, 116.4)).get(0));
        assertEquals(1, lookups[0]);

        // Latitude 60 is above 50, so the lookup throws and the loader delivers null.
        List<AddressResult> failed = load(at(60.0, 30.0));
        assertEquals(null, failed.get(0));
        load(at(60.0, 30.0));
        // The count is 3: one for the first place plus two for the failing loads. The failure was
        // not cached, so the second load at the same place asked again.
        assertEquals(3, lookups[0]);
    }
}
