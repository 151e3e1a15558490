/*
 * Opens SearchLocationActivity with a FakeServer serving a canned city list and checks the city
 * picker. Tapping the city label shows SearchCityFragment and requests the list. Typing filters
 * that list by name on the device, without a further request. Clicking a result hides the fragment
 * and puts the picked city's name on the activity's city label.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.SearchCityFragment;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.GeoLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchCityFragmentTest {
    /**
     * replies maps a request path to the JSON body sent back, while sent and wasSent let the test
     * check what went out.
     */
    private final FakeServer server = new FakeServer();

    @Before
    public void setUp() {
        // One hot city and two groups. Group S holds Shanghai and Shenzhen, the only names
        // starting with "Sh".
        server.replies.put("geo/iapp/v1/cityList", "{\"hotCities\":[{\"id\":\"1\",\"name\":\"Beijing\"}],"
                + "\"cityGroups\":[{\"name\":\"B\",\"cities\":[{\"id\":\"1\",\"name\":\"Beijing\"}]},"
                + "{\"name\":\"S\",\"cities\":[{\"id\":\"10\",\"name\":\"Shanghai\"},{\"id\":\"11\",\"name\":\"Shenzhen\"}]}]}");
        server.install();
    }

    @After
    public void tearDown() {
        // Uninstalling after each test keeps these replies from reaching a later test.
        server.uninstall();
    }

    /**
     * Idles the main looper, then measures and lays the view out at 1080 by 1920, so the
     * RecyclerView binds holders that findViewHolderForAdapterPosition can return.
     */
    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void cityPickedByNameBecomesTheCityOfTheSearch() {
        City city = new City();
        city.id = "1";
        city.name = "Beijing";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLocationActivity.class);
        intent.putExtra("extra_city", city);
        intent.putExtra("extra_geo_location", GeoLocation.create(116.2, 39.2, ""));
        intent.putExtra("extra_skip_code", 1);
        SearchLocationActivity activity = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
        // Idling lets posted startup work finish before the label is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.qcsc_activity_search_location_city_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchCityFragment cityFragment =
                (SearchCityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_search_city);
        assertTrue(cityFragment.isVisible());
        // Opening the picker sends the city-list request with type=1.
        assertTrue(server.wasSent("geo/iapp/v1/cityList", "type=1"));

        // the list is searched by name, with no further request
        int requests = server.sent.size();
        ((EditText) activity.findViewById(R.id.et_search_key)).setText("Sh");
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.rv_search_city);
        assertEquals(View.VISIBLE, results.getVisibility());
        // "Sh" matches Shanghai and Shenzhen but not Beijing, giving two results.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals(requests, server.sent.size());
        ((EditText) activity.findViewById(R.id.et_search_key)).setText("Shang");
        // "Shang" narrows the results to Shanghai alone, so position 0 below is Shanghai.
        assertEquals(1, results.getAdapter().getItemCount());

        // Without this layout pass the RecyclerView has no holders to click.
        layout(activity.getWindow().getDecorView());
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_city_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment is hidden rather than removed, so the reference taken earlier can still
        // answer isHidden.
        assertTrue(cityFragment.isHidden());
        assertEquals("Shanghai",
                ((TextView) activity.findViewById(R.id.qcsc_activity_search_location_city_tv)).getText().toString());
    }
}
