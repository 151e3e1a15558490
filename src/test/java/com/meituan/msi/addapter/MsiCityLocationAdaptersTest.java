/*
 * Calls the city, location, invoice-title, scan and host-update adapters by name through an
 * MsiTestPortal built on one activity, and checks their JSON answers together with the intents
 * they start. Map and picker screens are read back from the activity's shadow, and answers that
 * wait on a screen's result are resolved by firing the portal's queued callbacks in order. Global
 * state that the tests set, such as the selected city and the signed-in user, is changed through
 * the controllers themselves, and the invoice test signs the user out again when it ends. The host
 * update test polls, because its answer arrives after more than one looper drain.
 */
package com.meituan.msi.addapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.dao.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The selected-city, location, invoice-title, scan and host-update adapters, called through the portal by their
 * names as the service loader lists their implementations.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiCityLocationAdaptersTest {
    Activity activity;
    MsiTestPortal container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    @Test
    public void selectedCityIsAnsweredAndNoneIsAnError() {
        City city = new City(120L, "Tianjin", "tianjin");
        city.isForeign = false;
        // The city is cached in CityController before it is selected, and the answer's id and
        // pinyin come from that City object.
        CityController.cityCache.put(120L, city);
        CityController controller = CityControllerSingleton.getCityController();
        controller.setCityId(120L, activity);
        JsonObject result = container.invoke("getSelectedCityInfo", null);
        assertEquals(200, result.get("statusCode").getAsInt());
        assertEquals(120L, result.getAsJsonObject("data").get("id").getAsLong());
        assertEquals("tianjin", result.getAsJsonObject("data").get("pinyin").getAsString());

        // The Sync variant, called here through invoke as well, answers the same id.
        result = container.invoke("getSelectedCityInfoSync", null);
        assertEquals(200, result.get("statusCode").getAsInt());
        assertEquals(120L, result.getAsJsonObject("data").get("id").getAsLong());

        // With the id set to -1 there is no selected city, and the API answers 500.
        controller.setCityId(-1L, activity);
        result = container.invoke("getSelectedCityInfo", null);
        assertEquals(500, result.get("statusCode").getAsInt());
    }

    @Test
    public void openLocationStartsTheMapPageOfThisApp() {
        JsonObject args = new JsonObject();
        args.addProperty("latitude", 39.9);
        args.addProperty("longitude", 116.4);
        args.addProperty("name", "Station");
        JsonObject result = container.invoke("openLocation", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        // The map page is started inside this app's package; latitude 39.9 and the name are copied
        // into the query, zoomlevel is 18 when no scale is given, and address, absent from the
        // args, is left out.
        assertEquals(activity.getPackageName(), intent.getPackage());
        Uri uri = intent.getData();
        assertEquals("/mapchannel/poi/detail", uri.getPath());
        assertEquals("39.9", uri.getQueryParameter("latitude"));
        assertEquals("Station", uri.getQueryParameter("name"));
        assertEquals("18", uri.getQueryParameter("zoomlevel"));
        assertEquals(null, uri.getQueryParameter("address"));
    }

    @Test
    public void openPOILocationCarriesThePoiId() {
        JsonObject args = new JsonObject();
        args.addProperty("poiId", "p42");
        args.addProperty("overseas", true);
        // Coordinates given as strings and overseas true are accepted; poiId becomes poi_id, and
        // scale 15 becomes zoomlevel 15.
        args.addProperty("latitude", "22.5");
        args.addProperty("longitude", "114.1");
        args.addProperty("scale", 15);
        JsonObject result = container.invoke("openPOILocation", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        Uri uri = Shadows.shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("p42", uri.getQueryParameter("poi_id"));
        assertEquals("true", uri.getQueryParameter("overseas"));
        assertEquals("15", uri.getQueryParameter("zoomlevel"));
    }

    @Test
    public void chooseLocationAnswersFromThePickerResult() {
        JsonObject args = new JsonObject();
        args.addProperty("latitude", 31.2);
        args.addProperty("longitude", 121.5);
        container.invoke("chooseLocation", args);
        // The picker is opened for a result at the selector path and is seeded with the given
        // latitude.
        Uri uri = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getData();
        assertEquals("/mapchannel/mappoint/selector", uri.getPath());
        assertEquals("31.2", uri.getQueryParameter("latitude"));

        // resultData is a JSON string, and its fields, such as the name Bund, are carried into the
        // 200 answer.
        container.pendingResults.get(0).onActivityResult(Activity.RESULT_OK,
                new Intent().putExtra("resultData", "{\"latitude\":31.25,\"longitude\":121.45,\"name\":\"Bund\"}"));
        assertTrue(container.lastAnswer.contains("\"statusCode\":200"));
        assertTrue(container.lastAnswer.contains("\"name\":\"Bund\""));

        container.invoke("chooseLocation", args);
        // The second call's callback is at index 1; a cancel with no data gives a non-200 answer
        // that mentions cancel.
        container.pendingResults.get(1).onActivityResult(Activity.RESULT_CANCELED, null);
        assertTrue(container.lastAnswer.contains("cancel"));
        assertTrue(!container.lastAnswer.contains("\"statusCode\":200"));
    }

    @Test
    public void invoiceTitleNeedsASignedInUserAndMapsThePageTypes() {
        JsonObject args = new JsonObject();
        args.addProperty("type", "1");
        // With no user signed in, the call fails with 500 right away and queues no result
        // callback, so the signed-in call below takes index 0.
        assertEquals(500, container.invoke("chooseInvoiceTitle", args).get("statusCode").getAsInt());

        User user = new User();
        user.id = 7L;
        user.token = "t-7";
        // loginSuccess signs in user 7, so the second call opens the invoice page; positiveLogout
        // at the end undoes this for later tests.
        UserCenter.getInstance(activity).loginSuccess(user);
        container.invoke("chooseInvoiceTitle", args);
        Uri page = Uri.parse(Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getData().getQueryParameter("url"));
        assertEquals("invoice.meituan.com", page.getAuthority());
        // The type is mapped both ways: type 1 in the args is sent to the page as titleType 2, and
        // the page's returned type 2 is answered as type 1, with companyTaxId renamed to
        // taxNumber.
        assertEquals("2", page.getQueryParameter("titleType"));

        container.pendingResults.get(0).onActivityResult(Activity.RESULT_OK,
                new Intent().putExtra("resultData", "{\"type\":\"2\",\"title\":\"ACME\",\"companyTaxId\":\"91X\"}"));
        assertTrue(container.lastAnswer.contains("\"statusCode\":200"));
        assertTrue(container.lastAnswer.contains("\"type\":\"1\""));
        assertTrue(container.lastAnswer.contains("\"taxNumber\":\"91X\""));
        UserCenter.getInstance(activity).positiveLogout();
    }

    @Test
    public void scanCodeWithoutAScanPageFails() {
        JsonObject result = container.invoke("scanCode", new JsonObject());
        assertEquals(500, result.get("statusCode").getAsInt());
        // The failure text names mtScanCode.
        assertTrue(result.toString().contains("no mtScanCode"));
    }

    @Test
    public void updateHostAppFailsWhenTheUpgradeServerCantBeReached() throws Exception {
        JsonObject args = new JsonObject();
        args.addProperty("isManual", true);
        container.invoke("updateHostApp", args);
        // The answer arrives later than a single looper drain, so the loop sleeps 50 ms and drains
        // again, up to 300 times or about 15 seconds, until lastAnswer is set.
        for (int i = 0; i < 300 && container.lastAnswer == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // If no answer came within the loop, lastAnswer is still null here and the test fails on
        // it.
        assertTrue(!container.lastAnswer.contains("\"statusCode\":200"));
        assertTrue(container.lastAnswer.contains("host app update failed"));
    }
}
