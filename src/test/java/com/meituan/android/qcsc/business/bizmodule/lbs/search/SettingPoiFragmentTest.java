/*
 * Runs SearchLocationActivity with skip code 2, which hosts SettingPoiFragment. It checks that a
 * tapped search result is saved through the server as a home position before it is returned. The
 * intent carries no city, so setUp puts Shanghai (id 10) into LocationCache and clears
 * CityHolder's located city. With no reply registered for the save path, the first tap leaves the
 * screen open. After a reply is added, a second tap finishes with a UserPosition built from the
 * suggestion and the cached city.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.FakeServer;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.CityHolder;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.settingpoi.SettingPoiFragment;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.UserPosition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingPoiFragmentTest {
    private final FakeServer server = new FakeServer();

    @Before
    public void setUp() {
        // The poiId p7 and the name, address and lat given here all reappear in the saved
        // UserPosition.
        server.replies.put("geo/iapp/v1/crossSuggest",
                "{\"suggest\":[{\"poiId\":\"p7\",\"name\":\"Green Court\",\"address\":\"7 Green Road\",\"lng\":121.4,\"lat\":31.2}]}");
        server.install();
        CityInfo cityInfo = new CityInfo();
        cityInfo.cityId = "10";
        cityInfo.cityName = "Shanghai";
        // The intent has no city, so this cached one is what the search request and the result
        // use.
        LocationCache.setCityInfo(cityInfo);
        // A city located by an earlier test of this JVM would come first.
        CityHolder.getInstance().locationCity = null;
    }

    @After
    public void tearDown() {
        // LocationCache is static, so the city is cleared to keep it from reaching later tests.
        LocationCache.setCityInfo(null);
        server.uninstall();
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void homeAddressIsSavedOnlyWhenTheServerTakesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLocationActivity.class);
        // Only the skip code is passed, with no city or location, unlike the other search tests.
        intent.putExtra("extra_skip_code", 2);
        SearchLocationActivity activity = Robolectric.buildActivity(SearchLocationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_search_location_container)
                instanceof SettingPoiFragment);

        ((EditText) activity.findViewById(R.id.qcsc_activity_search_location_key_input)).setText("Green");
        shadowOf(Looper.getMainLooper()).idle();
        // The search is made in the cached city, id 10.
        assertTrue(server.wasSent("geo/iapp/v1/crossSuggest", "cityId=10"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.qcsc_activity_search_location_list);
        assertEquals(1, list.getAdapter().getItemCount());

        // the server refuses: the screen stays open
        layout(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save request goes out with positionType=1 even though no reply is registered for it.
        assertTrue(server.wasSent("iapp/v1/user/position/save", "positionType=1"));
        // The activity does not finish until a save has been accepted.
        assertFalse(activity.isFinishing());

        // An empty JSON object as the reply is enough for the save to be taken as accepted.
        server.replies.put("iapp/v1/user/position/save", "{}");
        // The holder laid out earlier is tapped a second time.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result combines the suggestion's name, address, poiId and lat with the cached city
        // name and positionType 1.
        UserPosition saved = (UserPosition) shadowOf(activity).getResultIntent().getSerializableExtra("extra_user_position");
        assertEquals(1, saved.positionType);
        assertEquals("Green Court", saved.displayName);
        assertEquals("7 Green Road", saved.address);
        assertEquals("p7", saved.poiId);
        assertEquals("Shanghai", saved.cityName);
        assertEquals(31.2, saved.lat, 1e-9);
    }
}
