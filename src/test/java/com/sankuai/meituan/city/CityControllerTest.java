/*
 * Tests the shared city controller: setting the city, locating, areas, recent cities and locate
 * requests. Each test starts from the singleton with its static cache cleared, no city id, and a
 * provider of four fixed cities, so lookups resolve only ids 1, 10, 20 and 30. Listener events go
 * into one list in the order they are heard. Locate-city and area changes are posted to the main
 * looper and appear only after it is idled, while setCityId's change is seen at once.
 */
package com.sankuai.meituan.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.base.ICityController;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.model.RecordBean;
import com.sankuai.meituan.model.dao.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityControllerTest {

    /**
     * Each listener made by listener(name) appends lines such as "a city 10" or "a locate 20", so
     * one list shows who heard what and in which order.
     */
    private final List<String> events = new ArrayList<>();
    private CityController controller;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        // The cache is static and the controller is a singleton, so both are reset here to keep
        // one test's city out of the next.
        CityController.cityCache.clear();
        controller = CityControllerSingleton.getCityController();
        controller.cityId = null;
        controller.setCityProvider(new CityProvider() {
            @Override
            public List<City> getCityList() {
                // This provider is the only source of cities, so getCity, getCityName and
                // getCityPinyin can only resolve these four ids.
                return Arrays.asList(new City(1L, "Beijing", "beijing"), new City(10L, "Shanghai", "shanghai"),
                        new City(20L, "Guangzhou", "guangzhou"), new City(30L, "Shenzhen", "shenzhen"));
            }
        });
    }

    private ICityController.OnCityChangedListener listener(final String name) {
        return new ICityController.OnCityChangedListener() {
            @Override
            public void onCityChanged(long cityId) {
                events.add(name + " city " + cityId);
            }

            @Override
            public void onLocateCityChanged(long cityId) {
                events.add(name + " locate " + cityId);
            }

            @Override
            public void onAreaChanged(RecordBean area) {
                // A null area is written as none, which is how a cleared area shows up in the
                // events.
                events.add(name + " area " + (area == null ? "none" : area.title));
            }
        };
    }

    @Test
    public void settingTheCityStoresItAndTellsTheListenersOfRealChanges() {
        ICityController.OnCityChangedListener listener = listener("a");
        controller.addOnCityChangedListener(listener);
        controller.setCityId(10L, RuntimeEnvironment.getApplication());
        // The same id again is no change.
        controller.setCityId(10L, RuntimeEnvironment.getApplication());

        // There is only one event despite two calls, because the second setCityId with the same id
        // raised no change.
        assertEquals(Arrays.asList("a city 10"), events);
        assertTrue(controller.hasCity());
        assertEquals("Shanghai", controller.getCityName());
        assertEquals("shanghai", controller.getCityPinyin());
        // The city was saved, so a new controller reads it back from the storage.
        CityController other = new CityController(RuntimeEnvironment.getApplication());
        assertEquals(10L, other.getCityId());
        assertEquals("Shanghai", other.loadCityFromStorage().getName());
        // An id the provider does not know gives no city.
        assertNull(controller.getCity(99L));
        // -1 is not a provider id either, so it also gives null.
        assertNull(controller.getCity(-1L));
        // The result is true because the listener was still registered.
        assertTrue(controller.removeOnCityChangedListener(listener));
    }

    @Test
    public void locateCityAndAreaChangesArePostedToTheMainThread() {
        controller.addOnCityChangedListener(listener("a"));
        controller.setCityId(1L, RuntimeEnvironment.getApplication());
        events.clear();
        controller.setLocateCityId(20L);
        RecordBean area = new RecordBean();
        area.startTime = 5L;
        area.title = "Chaoyang";
        area.endTime = 1L;
        controller.setArea(area);
        // Nothing is heard yet, because both changes were posted rather than delivered.
        assertTrue(events.isEmpty());
        // Idling the main looper runs the posted tasks in the order they were posted: locate
        // first, then area.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("a locate 20", "a area Chaoyang"), events);
        assertEquals(20L, controller.getLocateCityId());
        // The located city 20 differs from the chosen city 1, so isLocalBrowse is false.
        assertFalse(controller.isLocalBrowse());
        assertEquals("Chaoyang", controller.getArea().title);

        // A new city clears the area; the address center's own listener hears nothing of it.
        events.clear();
        ICityController.OnCityChangedAddressCenterUseListener own = new ICityController.OnCityChangedAddressCenterUseListener() {
            @Override
            public void onCityChanged(long cityId) {
                events.add("own city " + cityId);
            }

            @Override
            public void onLocateCityChanged(long cityId) {
            }

            @Override
            public void onAreaChanged(RecordBean area) {
                events.add("own area");
            }
        };
        controller.addOnCityChangedListener(own);
        controller.setCityIdAddressCenter(20L, RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // Listener a hears the new city and then a null area, in that order, and no "own" entry
        // appears.
        assertEquals(Arrays.asList("a city 20", "a area none"), events);
        assertNull(controller.getArea());
        // The chosen city 20 now equals the located city 20, so isLocalBrowse turns true.
        assertTrue(controller.isLocalBrowse());
    }

    @Test
    public void recentCitiesKeepTheNewestFirstWithoutDuplicates() {
        // The recent list lives in storage, which persists between tests, so it is cleared first.
        controller.storage.remove(CityController.KEY_RECENT_CITIES);
        controller.addCity(new City(1L, "Beijing", "beijing"));
        controller.addCity(new City(10L, "Shanghai", "shanghai"));
        controller.addCity(new City(20L, "Guangzhou", "guangzhou"));
        controller.addCity(new City(1L, "Beijing", "beijing"));
        controller.addCity(new City(30L, "Shenzhen", "shenzhen"));
        // A city without a real id is not kept.
        controller.addCity(new City(0L, "None", "none"));

        List<Long> ids = new ArrayList<>();
        for (City city : controller.getRecentCities()) {
            ids.add(city.getId());
        }
        // Trace: 1; then 10,1; then 20,10,1. Re-adding 1 moves it to the front, giving 1,20,10.
        // Adding 30 gives 30,1,20,10, and only three are kept, so 10 drops off. Id 0 was never
        // added.
        assertEquals(Arrays.asList(30L, 1L, 20L), ids);
    }

    @Test
    public void locateCityAnswersTheStoredCityOrFailsWithoutALocator() {
        final List<String> answers = new ArrayList<>();
        ICityController.OnRequestLocateCityFinishCallback callback = new ICityController.OnRequestLocateCityFinishCallback() {
            @Override
            public void onRequestLocateCitySucceeded(long cityId) {
                answers.add("ok " + cityId);
            }

            @Override
            public void onRequestLocateCityFailed() {
                answers.add("failed");
            }
        };
        // The empty string and false are passed as given, and this first request is expected to
        // answer through onRequestLocateCityFailed.
        controller.locateCity(RuntimeEnvironment.getApplication(), "", false, callback);
        controller.setLocateCityId(30L);
        // With locate id 30 set just before, this request is expected to answer at once with
        // success and 30.
        controller.requestLocateCity(RuntimeEnvironment.getApplication(), "qcs_city", callback);
        assertEquals(Arrays.asList("failed", "ok 30"), answers);
        // The controller used throughout is the same instance the singleton hands out.
        assertSame(controller, CityControllerSingleton.getCityController());
    }
}
