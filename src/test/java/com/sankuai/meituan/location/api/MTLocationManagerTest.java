/*
 * Tests how the location manager singleton passes location fixes to its listeners, and that
 * auto-locate stays off in this environment. The first test registers a once-mode request and a
 * request left at its default mode, then dispatches three fixes. It removes the continuous
 * listener before the third fix and checks which listener heard which latitude. The second test
 * triggers auto-locate and reads its static flag.
 */
package com.sankuai.meituan.location.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.location.core.autolocate.AutoLocate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTLocationManagerTest {

    @Test
    public void aOnceRequestHearsOneFixAndAContinuousOneEvery() {
        final List<String> heard = new ArrayList<>();
        MTLocationRequest once = new MTLocationRequest("once_biz");
        once.setLocationMode(MTLocationRequest.LocationScene.ONCE);
        MTLocationListener onceListener = new MTLocationListener() {
            @Override
            public void onMTLocationChanged(MTLocation location) {
                heard.add("once " + location.getLatitude());
            }
        };
        MTLocationListener continuous = new MTLocationListener() {
            @Override
            public void onMTLocationChanged(MTLocation location) {
                heard.add("continuous " + location.getLatitude());
            }
        };
        MTLocationManager.instance().requestMTLocationUpdates(once, onceListener, null);
        // This request is not set to ONCE, so its listener is expected to hear every fix until it
        // is removed.
        MTLocationManager.instance().requestMTLocationUpdates(new MTLocationRequest("continuous_biz"), continuous, null);

        MTLocationManager.instance().dispatchLocation(new MTLocation(40.0, 116.0, 1L));
        MTLocationManager.instance().dispatchLocation(new MTLocation(41.0, 116.0, 2L));
        // The listener is removed between the second and third dispatch, so the 42.0 fix should
        // reach nobody.
        MTLocationManager.instance().removeMTLocationUpdates(continuous);
        MTLocationManager.instance().dispatchLocation(new MTLocation(42.0, 116.0, 3L));

        // The expected three entries are once 40.0, continuous 40.0 and continuous 41.0; the once
        // listener stops after its first fix.
        assertEquals(3, heard.size());
        assertTrue(heard.contains("once 40.0"));
        assertFalse(heard.contains("once 41.0"));
        assertTrue(heard.contains("continuous 41.0"));
    }

    @Test
    public void autoLocateIsNotTriggeredWithoutTheNativeLibrary() {
        AutoLocate.instance().trigger();
        // The flag stays false because the test name ties triggering to a native library that this
        // run does not load.
        assertFalse(AutoLocate.triggered.get());
    }
}
