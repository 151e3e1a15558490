/*
 * A plain JUnit test, with no Robolectric runner, of MSCLocationProvider as a bridge from a
 * MapCoordinate locator to an msi LocationCallback. `start` passes the coordinate type on to
 * `requestLocation`, and a result the locator delivers reaches the msi callback unchanged. `stop`
 * calls the locator's `cancel`.
 */
package com.meituan.msc.modules.api.msi.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.modules.api.map.MapCoordinate;
import com.meituan.msc.modules.api.map.MapLocationCallback;
import com.meituan.msi.api.location.MsiLocation;
import com.meituan.msi.location.LocationCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MSCLocationProviderTest {

    @Test
    public void resultsOfTheMapLocatorReachTheMsiCallbackAndStopCancels() {
        // Every event lands here in order: the coordinate type, then the three result values, then
        // cancel. The fixed indexes below therefore check the order as well as the values.
        final List<Object> seen = new ArrayList<>();
        // Captures the callback that the provider hands to the locator, so the test can deliver a
        // result through it by hand.
        final MapLocationCallback[] asked = new MapLocationCallback[1];
        MSCLocationProvider provider = new MSCLocationProvider(new MapCoordinate() {
            @Override
            public void requestLocation(MapLocationCallback callback, String coordType) {
                asked[0] = callback;
                seen.add(coordType);
            }

            @Override
            public void cancel() {
                seen.add("cancel");
            }
        });
        MsiLocation location = new MsiLocation();
        provider.start(new LocationCallback() {
            @Override
            public void onResult(int resultCode, MsiLocation iLocation, String errorMessage) {
                seen.add(resultCode);
                seen.add(iLocation);
                seen.add(errorMessage);
            }
        }, MapCoordinate.COORD_TYPE_GCJ02);
        // The result is delivered synchronously before `stop`, so it sits in `seen` ahead of
        // "cancel".
        asked[0].onLocationResult(5, location, "msg");
        provider.stop();

        assertEquals("gcj02", seen.get(0));
        assertEquals(5, seen.get(1));
        assertSame(location, seen.get(2));
        assertEquals("msg", seen.get(3));
        assertTrue(seen.get(4).equals("cancel"));
    }
}
