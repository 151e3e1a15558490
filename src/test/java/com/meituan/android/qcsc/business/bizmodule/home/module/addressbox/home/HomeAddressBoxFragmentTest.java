package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.location.DestinationSuggest;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.android.qcsc.business.model.location.LocationResult;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.qcs.android.map.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeAddressBoxFragmentTest {

    static class Listener implements HomeAddressBoxFragment.AddressBoxListener {
        LocationResult located;
        boolean confirmed;

        @Override
        public boolean onLocationRequested(LocationResult locationResult, boolean requestByUser) {
            return false;
        }

        @Override
        public void onLocationChanged(LocationResult locationResult, boolean fromMapCenter, boolean forceTip) {
            located = locationResult;
        }

        @Override
        public void onSelectionResult(boolean supportTaxi, GeoLocation location) {
        }

        @Override
        public void onLocationSelected(GeoLocation geoLocation) {
        }

        @Override
        public void onLocationPicked(GeoLocation destination) {
        }

        @Override
        public void onConfirm() {
            confirmed = true;
        }

        @Override
        public void onError(LocationPermission error) {
        }

        @Override
        public void setEnabled(boolean enabled) {
        }

        @Override
        public boolean isConfirmed() {
            return confirmed;
        }

        @Override
        public void onMapCenterChanged(LatLng latLng) {
        }

        @Override
        public void setLoading(boolean loading) {
        }
    }

    private static HomeAddressBoxFragment show(double toLat, double toLng, String address, Listener listener) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The home page hands in its picker manager; without a map the box runs with none.
        HomeAddressBoxFragment fragment = HomeAddressBoxFragment.newInstance(null, toLat, toLng, address);
        fragment.setListener(listener);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(HomeAddressBoxFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The home address box: the map center becomes the departure, and a picked destination submits the trip. */
    @Test
    public void mapCenterAndPickedDestinationSubmitTheTrip() {
        Listener listener = new Listener();
        HomeAddressBoxFragment fragment = show(0, 0, "", listener);

        fragment.updateMapCenter(new LatLng(39.9, 116.4));
        assertNotNull(listener.located);
        assertEquals(39.9, listener.located.geoLocation.latitude, 1e-9);
        assertEquals(fragment.getString(R.string.qcsc_home_current_location), text(fragment, R.id.tv_departure));
        assertFalse(listener.confirmed);

        Intent result = new Intent().putExtra("extra_home_geolocation", GeoLocation.create(116.3, 39.8, "airport"));
        fragment.onActivityResult(2, Activity.RESULT_OK, result);

        assertTrue(listener.confirmed);
        assertEquals("airport", text(fragment, R.id.tv_destination));
        assertSame(listener.located.geoLocation, OrderManager.getInstance().departure);
        assertEquals("airport", OrderManager.getInstance().destination.name);
    }

    /** A destination handed in the arguments fills the box only when it is a usable point. */
    @Test
    public void argumentDestinationNeedsAUsablePoint() {
        assertEquals("station", text(show(39.8, 116.3, "station", new Listener()), R.id.tv_destination));
        assertEquals("", text(show(0, 0, "nowhere", new Listener()), R.id.tv_destination));
    }

    /** A suggested destination shows with a close button that can be seen. */
    @Test
    public void aSuggestedDestinationShowsItsCloseButton() {
        HomeAddressBoxFragment fragment = show(0, 0, "", new Listener());
        DestinationSuggest suggest = new DestinationSuggest();
        suggest.address = "airport";
        fragment.showSuggestDest(suggest);

        ImageView close = fragment.getView().findViewById(R.id.iv_suggest_dest_close_btn);
        assertTrue(close.isShown() && close.getDrawable() != null && close.getDrawable().getIntrinsicWidth() > 0);
    }
}
