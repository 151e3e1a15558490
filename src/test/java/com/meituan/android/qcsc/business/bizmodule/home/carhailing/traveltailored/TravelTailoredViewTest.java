/*
 * Drives a travel-tailored row view through three departure cities under Robolectric. It checks
 * how the number of services configured for each city is split between the row and a single
 * address-box entry. `at` registers a ServiceConfig in the SystemSettingsLoader singleton's city
 * map under the city id and returns a LocationInfo naming that city, so the view's lookup finds
 * it. `serviceType` builds a service whose title and short title are the same. After each location
 * update the main looper is idled, so work the update posted has run before the checks.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.AddressBoxHolder;
import com.meituan.android.qcsc.business.config.SystemSettingsLoader;
import com.meituan.android.qcsc.business.model.config.ServiceConfig;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TravelTailoredViewTest {

    /**
     * Records the adapter's callbacks so the test can compare the items the view published with
     * the item a click delivered; each call overwrites the previous value.
     */
    static class Listener implements TravelTailoredAdapter.ItemListener {
        TravelTailoredItem clicked;
        List<TravelTailoredItem> items;

        @Override
        public void onItemClick(View itemView, TravelTailoredItem item) {
            clicked = item;
        }

        @Override
        public void onItemsChanged(List<TravelTailoredItem> items) {
            this.items = items;
        }
    }

    private static NewVersionServiceType serviceType(String title) {
        NewVersionServiceType type = new NewVersionServiceType();
        type.title = title;
        type.shortTitle = title;
        return type;
    }

    private static LocationInfo at(String cityId, NewVersionServiceType... types) {
        ServiceConfig config = new ServiceConfig();
        config.serviceTypeConfList = new ArrayList<>(Arrays.asList(types));
        // Writes into a process-wide singleton map whose entries outlive the call; the three
        // cities here use distinct ids, so none overwrites another.
        SystemSettingsLoader.getInstance().cityConfigs.put(cityId, config);
        LocationInfo location = new LocationInfo();
        location.city = new CityInfo();
        location.city.cityId = cityId;
        return location;
    }

    @Test
    public void theDeparturesCityDecidesBetweenTheRowAndTheAddressBoxEntry() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TravelTailoredView view = new TravelTailoredView(activity);
        FrameLayout entry = new FrameLayout(activity);
        TextView entryTitle = new TextView(activity);
        Listener listener = new Listener();
        // The holder wraps the entry frame, an icon and the title text that the one-service case
        // fills; the third callback ignores its business-user flag.
        view.setCallbacks(new AddressBoxHolder(entry, new ImageView(activity), entryTitle), listener, isBusinessUser -> { });

        // A city with two services shows them in the row.
        view.onLocationChanged(at("8801", serviceType("Airport"), serviceType("Reserve")));
        // Runs what the location change posted to the main looper, so the visibility checks see
        // the state after the update.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());
        // With two services the adapter holds both and the listener receives the same two items,
        // while the address-box entry stays hidden.
        assertEquals(2, view.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, entry.getVisibility());
        assertEquals(2, listener.items.size());

        // A city with one service hides the row and puts the service in the address box.
        view.updateLocation(at("8802", serviceType("Airport")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals("Airport", entryTitle.getText().toString());
        // assertSame checks identity: the click must hand over the very object the listener got as
        // the first published item, not an equal copy.
        entry.performClick();
        assertSame(listener.items.get(0), listener.clicked);

        // A city with none leaves the box empty.
        view.updateLocation(at("8803"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the entry's visibility is checked for the empty city; the listener's item list is
        // not asserted here.
        assertEquals(View.GONE, entry.getVisibility());
    }
}
