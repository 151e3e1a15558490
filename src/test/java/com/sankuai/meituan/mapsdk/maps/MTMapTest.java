/*
 * Exercises MTMap camera and marker handling without a real view. Moving the camera notifies
 * listeners and clamps the zoom. Fitting bounds with padding keeps both corners visible, and
 * removing a marker takes it out of the screen marker list.
 */
package com.sankuai.meituan.mapsdk.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MTMapTest {

    @Test
    public void moveCameraTellsListenersAndKeepsZoomInLimits() {
        MTMap map = new MTMap();
        // Gives the map a 1080 by 1920 pixel view to do its camera math in.
        map.setViewSize(1080, 1920);
        final List<CameraPosition> finished = new ArrayList<>();
        map.addOnCameraChangeListener(new MTMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Only the finish callback records, so the list counts completed camera moves.
                finished.add(cameraPosition);
            }
        });
        LatLng target = new LatLng(40.00611, 116.48760);
        // Zoom 30 is above the map's maximum, so the move is expected to end at getMaxZoomLevel
        // instead of 30.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 30f));

        // The check runs right after moveCamera with no looper idling, so the finish callback is
        // expected to arrive before moveCamera returns.
        assertEquals(1, finished.size());
        assertEquals(target, map.getCameraPosition().target);
        assertEquals(map.getMaxZoomLevel(), map.getZoomLevel(), 0.001f);
    }

    @Test
    public void boundsUpdateShowsEveryPoint() {
        MTMap map = new MTMap();
        map.setViewSize(1080, 1920);
        LatLngBounds bounds = LatLngBounds.builder()
                .include(new LatLng(39.90, 116.30))
                .include(new LatLng(40.00, 116.50))
                .build();
        // Leaves 100 pixels of padding on each side while fitting the two points into the 1080 by
        // 1920 view.
        map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 100, 100, 100, 100));

        // Both corners must lie inside the visible bounds: southwest (39.90, 116.30) and northeast
        // (40.00, 116.50).
        LatLngBounds visible = map.getProjection().getVisibleBounds();
        assertTrue(visible.contains(bounds.southwest));
        assertTrue(visible.contains(bounds.northeast));
    }

    @Test
    public void removedMarkerLeavesTheMap() {
        MTMap map = new MTMap();
        Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(39.9, 116.4)));
        assertTrue(map.getMapScreenMarkers().contains(marker));

        // Removal goes through the marker itself, not through the map, yet the map's screen marker
        // list must drop it.
        marker.remove();

        assertFalse(map.getMapScreenMarkers().contains(marker));
    }
}
