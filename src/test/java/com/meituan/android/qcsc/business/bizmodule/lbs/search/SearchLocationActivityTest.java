package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.choosepoi.ChoosePoiFragment;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.GeoLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {
    private final FakeServer server = new FakeServer();

    @Before
    public void setUp() {
        server.replies.put("geo/iapp/v3/suggestTo",
                "{\"suggest\":[{\"name\":\"Old Station\",\"address\":\"1 Rail Road\",\"lng\":116.1,\"lat\":39.1}]}");
        server.replies.put("iapp/v1/user/position",
                "{\"home\":{\"displayName\":\"Home Tower\",\"lng\":116.3,\"lat\":39.3}}");
        server.replies.put("geo/iapp/v1/crossSuggest",
                "{\"suggest\":[{\"name\":\"Airport\",\"address\":\"T3\",\"lng\":116.6,\"lat\":40.1,\"requestId\":\"r1\"}]}");
        server.install();
    }

    @After
    public void tearDown() {
        server.uninstall();
    }

    private static Intent startIntent(int searchType) {
        City city = new City();
        city.id = "1";
        city.name = "Beijing";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLocationActivity.class);
        intent.putExtra("extra_city", city);
        intent.putExtra("extra_geo_location", GeoLocation.create(116.2, 39.2, ""));
        intent.putExtra("extra_skip_code", searchType);
        return intent;
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void startPickShowsLastPlacesAndSavedHomeAndReturnsTheSearchedPlace() {
        ActivityController<SearchLocationActivity> controller =
                Robolectric.buildActivity(SearchLocationActivity.class, startIntent(0)).setup();
        SearchLocationActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_search_location_container)
                instanceof ChoosePoiFragment);
        assertEquals("Beijing", ((TextView) activity.findViewById(R.id.qcsc_activity_search_location_city_tv)).getText().toString());
        // the last places and the saved home come at start
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.qcsc_activity_search_location_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Home Tower", ((TextView) activity.findViewById(R.id.qcsc_home_address)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.qcsc_home_address_arrow).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qcsc_company_address_arrow).getVisibility());

        // typing searches in the city and hides the saved addresses
        ((EditText) activity.findViewById(R.id.qcsc_activity_search_location_key_input)).setText("Air");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.wasSent("geo/iapp/v1/crossSuggest", "name=Air"));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_setting_poi).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());

        layout(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        GeoLocation picked = (GeoLocation) shadow.getResultIntent().getSerializableExtra("extra_home_geolocation");
        assertEquals("Airport", picked.name);
        assertEquals(40.1, picked.latitude, 1e-9);
        assertEquals("r1", shadow.getResultIntent().getStringExtra("extra_search_poi_request_id"));
    }

    @Test
    public void startFromAFragmentCarriesTheCity() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        City city = (City) startIntent(0).getSerializableExtra("extra_city");

        SearchLocationActivity.start(fragment, city, 1, 7);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("Beijing", ((City) started.getSerializableExtra("extra_city")).name);
        assertEquals(1, started.getIntExtra("extra_skip_code", -1));
    }
}
