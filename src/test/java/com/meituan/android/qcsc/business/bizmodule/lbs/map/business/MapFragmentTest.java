package com.meituan.android.qcsc.business.bizmodule.lbs.map.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.mapsdk.maps.UiSettings;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Before
    public void setUp() {
        // resources of the business module are looked up through the app context
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theMapIsSetUpAndShowsWhereTheUserIs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        MapFragment fragment = new MapFragment();

        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        MapDelegate map = fragment.getMapController();
        assertNotNull(map);
        assertSame(fragment.getMapView(), ((FrameLayout) fragment.getView()).getChildAt(0));
        // the home map neither zooms by buttons nor tilts nor turns
        UiSettings uiSettings = map.getUiSettings();
        assertFalse(uiSettings.isZoomControlsEnabled());
        assertFalse(uiSettings.isCompassEnabled());
        assertTrue(uiSettings.isGestureScaleByMapCenter());
        assertFalse(uiSettings.isTiltGesturesEnabled());
        assertFalse(uiSettings.isRotateGesturesEnabled());

        MtLocation location = new MtLocation("gps");
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setAccuracy(250f);
        fragment.updateMarker(location);
        fragment.updateAccuracyCircle(location);

        Marker marker = fragment.marker;
        assertNotNull(marker);
        assertEquals(39.9, marker.getPosition().latitude, 0.0);
        assertEquals(116.4, marker.getPosition().longitude, 0.0);
        // the accuracy circle is never wider than 100 m
        assertEquals(100.0, fragment.circle.getRadius(), 0.0);

        // a new fix moves the same marker
        location.setLatitude(40.0);
        fragment.updateMarker(location);
        assertSame(marker, fragment.marker);
        assertEquals(40.0, marker.getPosition().latitude, 0.0);

        fragment.hideMarker();
        fragment.hideCircle();
        assertFalse(marker.isVisible());
        assertFalse(fragment.circle.isVisible());
    }

    @Test
    public void theMapShowsAgainWhenTheFragmentComesBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        MapFragment fragment = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();

        // detaching and attaching again builds the fragment's view anew, as coming back from the back stack does
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();

        assertSame(fragment.getMapView(), ((FrameLayout) fragment.getView()).getChildAt(0));
    }
}
