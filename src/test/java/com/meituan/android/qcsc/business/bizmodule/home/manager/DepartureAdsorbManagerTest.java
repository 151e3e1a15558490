/*
 * Exercises snapping a departure to a suggested point on a map with a fixed 1080×1920 view, the
 * camera at a known centre and zoom. setUp wires the map wrapper, painter group and manager
 * together. The listener appends each snap's strategy and each failed drag's position to lists
 * that the tests compare exactly. One test offers a near and a far point and expects the near one
 * to be chosen, the camera to move to it and an automatic strategy to be recorded. The other gets
 * no snap for the far point, reports a drag that ends away from it, then clicks its painted marker
 * and expects a click snap.
 */
package com.meituan.android.qcsc.business.bizmodule.home.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.business.bizcommon.map.MapWrapper;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.groups.PainterGroup;
import com.meituan.android.qcsc.business.model.location.LocationContext;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DepartureAdsorbManagerTest {
    private MTMap map;
    private MapWrapper mapWrapper;
    private PainterGroup painterGroup;
    private DepartureAdsorbManager manager;
    /**
     * JUnit creates a new instance for each test method, so both lists start empty in every test.
     */
    private final List<Integer> strategies = new ArrayList<>();
    private final List<LatLng> failures = new ArrayList<>();

    @Before
    public void setUp() {
        map = new MTMap();
        map.setViewSize(1080, 1920);
        // The map view is on screen, as on the home page: the manager moves the camera from its queue.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout mapView = new FrameLayout(activity);
        activity.setContentView(mapView);
        mapWrapper = new MapWrapper(map, mapView, 0);
        painterGroup = new PainterGroup(mapWrapper);
        manager = new DepartureAdsorbManager(new HomePickerViewManager(null), painterGroup, mapWrapper, null);
        manager.setListener(new DepartureAdsorbManager.AdsorbListener() {
            @Override
            public void onAdsorbed(SuggestPoi suggestPoi, int adsorbStrategy, String hash) {
                strategies.add(adsorbStrategy);
            }

            @Override
            public void onAdsorbFailed(LatLng deltaLatLng) {
                failures.add(deltaLatLng);
            }

            @Override
            public void onAdsorbCleared() {
            }
        });
    }

    private static SuggestPoi poi(String id, double lat, double lng) {
        SuggestPoi poi = new SuggestPoi();
        poi.poiId = id;
        poi.latitude = lat;
        poi.longitude = lng;
        return poi;
    }

    private static LocationContext context(SuggestPoi... pois) {
        LocationContext context = new LocationContext();
        context.requestId = "r1";
        context.startInfo = new LocationContext.StartInfo();
        context.startInfo.suggestPois = new ArrayList<>();
        // The points keep the order passed; the first test lists the far point first, so choosing
        // the near one cannot come from list order.
        Collections.addAll(context.startInfo.suggestPois, pois);
        return context;
    }

    /** A located departure snaps the map to the suggested point beside it, not to one far off. */
    @Test
    public void departureSnapsToTheNearbySuggestedPoint() {
        // The centre is (39.9, 116.4) at zoom 16; near lies about 9 m north and 4 m east of it,
        // far about 1.1 km north and 1.7 km east.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.90000, 116.40000), 16f));
        SuggestPoi near = poi("near", 39.90008, 116.40005);
        SuggestPoi far = poi("far", 39.91000, 116.42000);

        // The chosen point is returned by identity, and the camera move is queued, hence the idle
        // before checking it.
        assertSame(near, manager.searchAdsorbPoi(context(far, near), true, -1));
        ShadowLooper.idleMainLooper();

        assertEquals("near", manager.getSelectedPoiId());
        // The camera target matches near's latitude to within 1e-9, so the map moved onto the
        // point itself.
        assertEquals(39.90008, map.getCameraPosition().target.latitude, 1e-9);
        // Exactly one onAdsorbed call, marked as an automatic snap.
        assertEquals(Collections.singletonList(DepartureAdsorbManager.STRATEGY_AUTO), strategies);
    }

    /** A drag that ends away from every point reports the miss; tapping a painted point snaps to it. */
    @Test
    public void dragMissReportsAndTapSnaps() {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.90000, 116.40000), 16f));
        SuggestPoi far = poi("far", 39.91000, 116.42000);
        // With only the far point there is nothing close enough, so null is returned; its marker
        // is still painted, and the tap below uses it.
        assertNull(manager.searchAdsorbPoi(context(far), true, -1));

        // The drag starts at the centre and ends 0.001° further north and east, about 110 m north
        // and 85 m east, still far from the only point.
        manager.setMapDownLatLng(new LatLng(39.90000, 116.40000));
        LatLng dragEnd = new LatLng(39.90100, 116.40100);
        manager.checkCachedSuggestPoi(dragEnd);
        // One failure is reported, carrying a value equal to the drag end that was passed in.
        assertEquals(Collections.singletonList(dragEnd), failures);

        // Calls the wrapper's marker-click handler directly with the first painted marker, in
        // place of a user tap.
        mapWrapper.onMarkerClick(painterGroup.markers.get(0));
        ShadowLooper.idleMainLooper();
        assertEquals("far", manager.getSelectedPoiId());
        // Only this click is listed, because the earlier search returned null without calling
        // onAdsorbed.
        assertEquals(Collections.singletonList(DepartureAdsorbManager.STRATEGY_CLICK), strategies);
    }
}
