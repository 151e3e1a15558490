package com.meituan.android.common.locate.fusionlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.provider.ContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FusionLocationManagerTest {

    private static MtLocation point(double lat, double lng) {
        MtLocation location = new MtLocation("mars");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void aJumpIsHeldUntilTooManyPointsInARowWereHeld() {
        ContextProvider.init(RuntimeEnvironment.getApplication());
        FusionLocationManager manager = new FusionLocationManager();

        assertTrue(manager.isBadPoint(point(0, 0)));
        // The first valid point is released.
        assertFalse(manager.isBadPoint(point(39.9, 116.4)));
        // A point far away right after it moves faster than the speed limit and is held.
        for (int i = 0; i <= 60; i++) {
            assertTrue("point " + i, manager.isBadPoint(point(40.5, 117.0)));
        }
        // After more than 60 held points in a row the next one is released anyway.
        assertFalse(manager.isBadPoint(point(40.5, 117.0)));
        assertFalse(manager.isBadPoint(point(40.5, 117.0)));
    }

    @Test
    public void theSpeedCheckMeasuresAMoveEastInMetres() {
        // 0.01 degree of longitude at latitude 39.9 is about 853 m.
        assertEquals(853, FusionLocationManager.distance(39.9, 39.9, 116.4, 116.41), 2);
    }
}
