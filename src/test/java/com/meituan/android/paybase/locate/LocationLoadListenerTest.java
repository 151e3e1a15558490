package com.meituan.android.paybase.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.meituan.android.common.locate.MtLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A good location load reaches each registered listener with its own copy of the location.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationLoadListenerTest {

    @Test
    public void aGoodLoadReachesEachListener() {
        final List<MtLocation> got = new ArrayList<>();
        LocationRegistry.LocationListener listener = got::add;
        LocationRegistry.listeners.add(listener);
        try {
            MtLocation location = new MtLocation("gps");
            location.setLatitude(39.9);
            LocationLoadListener.create(new LocationRegistry()).onLoadComplete(null, location);
            assertEquals(1, got.size());
            assertEquals(39.9, got.get(0).getLatitude(), 0);
            assertNotSame(location, got.get(0));
        } finally {
            LocationRegistry.listeners.remove(listener);
        }
    }
}
