/*
 * Checks DepartureAddressBoxPresenter against dynamic proxies that stand in for its address view
 * and home presenter. Each proxy writes the calls it gets into one list, and an EventReporter
 * listener adds the events reported, so each test checks the recorded strings. The cases are a
 * departure in a city not served, a place picked in the search screen, a departure located by the
 * map, and a cancelled search. tearDown removes the event listener, because it is added through a
 * static method and would otherwise stay registered after the test.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.contract.HomeAddressView;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.contract.HomePresenter;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.SearchLocationActivity;
import com.meituan.android.qcsc.business.model.location.CityInfo;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.android.qcsc.business.util.EventReporter;
import com.meituan.qcs.client.android.MApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The departure row of the home address box: what it shows and where a departure goes. */
@RunWith(RobolectricTestRunner.class)
public class DepartureAddressBoxPresenterTest {

    /**
     * One shared log, in call order, of what both proxies and the event listener saw, e.g.
     * "showAddress not here yet", "home onCityChanged" or "event " plus the action.
     */
    private final List<String> calls = new ArrayList<>();
    private final EventReporter.Listener events = (action, data) -> calls.add("event " + action);
    private Activity activity;
    private DepartureAddressBoxPresenter presenter;

    @Before
    public void setUp() {
        // the departure's city is stored through the app's logger and storage
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare view that the proxy returns as the address view's host view.
        View host = new View(activity);
        presenter = new DepartureAddressBoxPresenter();
        // The HomeAddressView proxy answers getHostView and getContext with real objects. It logs
        // any other call and returns null.
        presenter.setAddressView((HomeAddressView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HomeAddressView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getHostView")) {
                        return host;
                    }
                    if (method.getName().equals("getContext")) {
                        return activity;
                    }
                    // Only the second argument is logged, so showAddress with a tip shows up as
                    // "showAddress <tip>". Calls with fewer than two arguments are logged by name
                    // alone.
                    calls.add(method.getName() + (args != null && args.length > 1 ? " " + args[1] : ""));
                    return null;
                }));
        // The home presenter proxy logs "home <method>". Methods with a primitive boolean return
        // get false, because a null return there would make the proxy throw NullPointerException.
        presenter.setPriceWidgetManager((HomePresenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HomePresenter.class}, (proxy, method, args) -> {
                    calls.add("home " + method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        EventReporter.addListener(events);
    }

    @After
    public void tearDown() {
        EventReporter.removeListener(events);
    }

    @Test
    public void aDepartureInACityNotServedShowsTheCitysTip() {
        LocationInfo departure = new LocationInfo();
        departure.address = "Gate 1";
        departure.city = new CityInfo();
        departure.city.cityId = "1";
        // openStatus 0 with a tip: the presenter is expected to show the tip through showAddress
        // and to tell the home presenter that the city changed.
        departure.city.openStatus = 0;
        departure.city.notOpenTip = "not here yet";

        presenter.changeDeparture(departure);

        assertTrue(calls.contains("showAddress not here yet"));
        assertTrue(calls.contains("home onCityChanged"));
        assertEquals(departure, presenter.getDeparture());
    }

    @Test
    public void aPlacePickedInTheSearchBecomesTheDepartureWithItsSource() {
        presenter.openAddressSelector();
        // The selector must start the search screen for a result, with request code 1, which the
        // onActivityResult call in the next test step answers.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchLocationActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(1, search.requestCode);

        GeoLocation picked = GeoLocation.create(116.4, 39.9, "Home");
        // The result intent carries the picked place, a request id and a strategy number. The
        // departure is expected to take the name, the "home_search" source and the id r1.
        presenter.onActivityResult(1, Activity.RESULT_OK, new Intent()
                .putExtra("extra_home_geolocation", picked)
                .putExtra("extra_search_poi_request_id", "r1")
                .putExtra("extra_search_poi_result_strategy", 8));

        assertEquals("Home", presenter.getDeparture().name);
        assertEquals("home_search", presenter.getSourceType());
        assertEquals("r1", presenter.getRequestId());
        assertTrue(calls.contains("home setDeparture"));
    }

    @Test
    public void aDepartureTheMapLocatesIsSentToTheScriptPages() {
        QcsLocation fix = new QcsLocation("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);

        // Feeds a GPS fix straight to the presenter's map listener. The departure is expected to
        // take its latitude and the "location" source, and to be reported under
        // CHANGE_DEPARTURE_NOTIFICATION.
        presenter.mapEventListener.onLocationChanged(fix, null, "", 2, false);

        assertEquals("location", presenter.getSourceType());
        assertEquals(39.9, presenter.getDeparture().lat, 1e-9);
        assertTrue(calls.contains("event " + DepartureAddressBoxPresenter.CHANGE_DEPARTURE_NOTIFICATION));
    }

    @Test
    public void aCancelledSearchLeavesTheDeparture() {
        presenter.openAddressSelector();
        // RESULT_CANCELED with no intent: the departure stays null, and the home presenter is
        // never told of a departure.
        presenter.onActivityResult(1, Activity.RESULT_CANCELED, null);

        assertNull(presenter.getDeparture());
        assertFalse(calls.contains("home setDeparture"));
    }
}
