/*
 * Feeds picker results straight into the preview address box's onActivityResult and checks its
 * fields and the show and hide callbacks. The Listener holds a single flag that onPreviewShown
 * sets and onPreviewHidden clears, and the test reads it after each result. `result` builds the
 * returned intent with the same point each time; only the name varies.
 */
package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewAddressBoxFragmentTest {

    static class Listener implements PreviewAddressBoxFragment.AddressBoxListener {
        boolean shown;

        @Override
        public void onDestinationSelected(GeoLocation geoLocation) {
        }

        @Override
        public void onLoadingChanged(boolean z) {
        }

        @Override
        public void onLocationError(LocationPermission locationPermission, String str) {
        }

        @Override
        public void onPickupSelected(GeoLocation geoLocation) {
        }

        @Override
        public void onPreviewHidden() {
            shown = false;
        }

        @Override
        public void onPreviewShown() {
            shown = true;
        }
    }

    private static Intent result(String name) {
        // Each result carries the same point, so the assertions tell results apart by name alone.
        return new Intent().putExtra("extra_home_geolocation", GeoLocation.create(116.4, 39.9, name));
    }

    /** The preview's address box: search results fill its fields, and the preview shows once both ends are picked. */
    @Test
    public void searchResultsFillTheBoxAndShowThePreview() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreviewAddressBoxFragment fragment = PreviewAddressBoxFragment.newInstance();
        Listener listener = new Listener();
        fragment.setListener(listener);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Request code 2 fills the destination; with no departure yet, the preview stays hidden.
        fragment.onActivityResult(2, Activity.RESULT_OK, result("airport"));
        assertEquals("airport", ((TextView) fragment.getView().findViewById(R.id.tv_destination)).getText().toString());
        assertFalse(listener.shown);

        // A cancelled result is ignored even though it carries a place.
        fragment.onActivityResult(1, Activity.RESULT_CANCELED, result("ignored"));
        assertFalse(listener.shown);

        // Request code 1 with OK fills the departure; now that both ends are set, the preview is
        // shown.
        fragment.onActivityResult(1, Activity.RESULT_OK, result("home"));
        assertEquals("home", ((TextView) fragment.getView().findViewById(R.id.tv_departure)).getText().toString());
        assertTrue(listener.shown);
    }
}
