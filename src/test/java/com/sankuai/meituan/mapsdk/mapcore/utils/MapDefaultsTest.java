/*
 * Checks how MapDefaults fills in a missing camera and picks a default center. The center depends
 * on the coordinate type and on the configured render URL. The tests also check the rule for valid
 * SDK keys. The compass config is static on MapsInitializer, so tearDown clears what the overseas
 * test sets.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.maps.interfaces.CompassConfig;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapDefaultsTest {

    @After
    public void tearDown() {
        // Null restores the unconfigured state, so later tests see the regular default centers
        // again.
        MapsInitializer.setCompassConfig(null);
    }

    @Test
    public void aMapWithoutCameraStartsOnTheRegionCenter() {
        // With null options and 0, the camera falls back to DEFAULT_CENTER at zoom 10.
        CameraPosition camera = MapDefaults.withDefaultCamera(null, 0).getCameraPosition();
        assertSame(MapConstants.DEFAULT_CENTER, camera.target);
        assertEquals(10f, camera.zoom, 0f);

        MapViewOptions wgs84 = new MapViewOptions().setCoordinateType(CoordinateType.WGS84);
        // Choosing WGS84 switches the fallback to the ALT variant of the default center.
        assertSame(MapConstants.DEFAULT_CENTER_ALT, MapDefaults.withDefaultCamera(wgs84, 0).getCameraPosition().target);

        // A camera without a target keeps its zoom.
        MapViewOptions zoomed = new MapViewOptions().setCameraPosition(new CameraPosition.Builder().zoom(15).build());
        // Only the missing target is filled in; the zoom of 15 from the given camera survives
        // instead of the default 10.
        CameraPosition kept = MapDefaults.withDefaultCamera(zoomed, 0).getCameraPosition();
        assertSame(MapConstants.DEFAULT_CENTER, kept.target);
        assertEquals(15f, kept.zoom, 0f);
    }

    @Test
    public void theOverseasRenderHostMovesTheDefaultCenter() {
        MapsInitializer.setCompassConfig(new CompassConfig() {
            @Override
            public String getValue(String key) {
                // Only the render URL key answers; every other key reads as unset (null).
                return "Map.RenderURL".equals(key) ? "https://lbsapi.mapapp-overseas.example/render" : null;
            }
        });
        // With the overseas render host, default options get HONG_KONG_CENTER_ALT while WGS84 gets
        // HONG_KONG_CENTER. This is the reverse of the non-overseas pairing above.
        assertSame(MapConstants.HONG_KONG_CENTER_ALT, MapDefaults.resolveDefaultLatLng(new MapViewOptions(), 0));
        assertSame(MapConstants.HONG_KONG_CENTER,
                MapDefaults.resolveDefaultLatLng(new MapViewOptions().setCoordinateType(CoordinateType.WGS84), 0));
        assertSame(MapConstants.HONG_KONG_CENTER,
                MapDefaults.resolveDefaultLatLng(new MapViewOptions().setCoordinateType(CoordinateType.DEFAULT), 8));
    }

    @Test
    public void sdkKeysNeedTwentyCharactersBesideBlanks() {
        // Exactly 20 non-blank characters is accepted.
        assertTrue(MapDefaults.isValidSdkKey("0123456789abcdefghij"));
        // The trimmed key "0123456789abcdefghi" has 19 characters, so the surrounding blanks do
        // not count toward the 20.
        assertFalse(MapDefaults.isValidSdkKey("   0123456789abcdefghi   "));
        // Null is rejected by returning false rather than throwing.
        assertFalse(MapDefaults.isValidSdkKey(null));
    }
}
