/*
 * Drives the city info, font loading and shortcut APIs through MsiTestPortal by call name and
 * checks each JSON answer's statusCode, errno and data object. setUp builds a fresh activity and
 * portal before every test. The city test seeds CityController's static cache and the singleton's
 * located city id. The font test writes a file into the portal's temp directory. The shortcut test
 * runs add, query, a repeated add and delete in that order against the same shortcut.
 */
package com.meituan.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.api.font.FontApi;
import com.meituan.msi.api.shortcut.ShortcutApi;
import com.meituan.msi.bean.ContainerInfo;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.dao.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The city info, font and shortcut APIs, each called through the portal by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiCityFontShortcutApisTest {
    /**
     * Rebuilt before each test for an MSC container with app id "app1"; invoke takes an API name
     * and a JsonObject of arguments (or null) and returns the answer object.
     */
    MsiTestPortal container;

    @Before
    public void setUp() {
        // setup() moves the Robolectric activity through its lifecycle, so the portal starts with
        // a running activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    @Test
    public void cityInfoAnswersTheLocatedCity() {
        City city = new City(110L, "Beijing", "beijing");
        city.lat = 39.9;
        city.lng = 116.4;
        // The cache is static, so this entry outlives the test; getCityInfo finds city 110 here.
        CityController.cityCache.put(110L, city);
        // getCityInfo answers the located city, so setting its id to 110 selects the cached
        // Beijing entry.
        CityControllerSingleton.getCityController().setLocateCityId(110L);
        JsonObject result = container.invoke("getCityInfo", null);
        assertEquals(200, result.get("statusCode").getAsInt());
        JsonObject data = result.getAsJsonObject("data");
        assertEquals(110L, data.get("id").getAsLong());
        assertEquals("beijing", data.get("pinyin").getAsString());
        assertEquals(39.9, data.get("latitude").getAsDouble(), 1e-9);

        // No city is cached under -1, so the same call now answers 500.
        CityControllerSingleton.getCityController().setLocateCityId(-1L);
        result = container.invoke("getCityInfo", null);
        assertEquals(500, result.get("statusCode").getAsInt());
    }

    @Test
    public void fontFaceIsLoadedFromALocalFileAndAMissingOneIsASourceError() throws Exception {
        JsonObject args = new JsonObject();
        args.addProperty("family", "Ride");
        // Nothing exists at this source, so the call fails with 400 and FontApi's source error
        // code rather than a load failure.
        args.addProperty("source", "msifile://tmp/none.ttf");
        JsonObject result = container.invoke("loadFontFace", args);
        assertEquals(400, result.get("statusCode").getAsInt());
        assertEquals(FontApi.SOURCE_ERROR_CODE, result.get("errno").getAsInt());

        File font = new File(container.tempDir, "ride.ttf");
        FileOutputStream out = new FileOutputStream(font);
        out.write(new byte[]{0, 1, 0, 0});
        out.close();
        // addProperty replaces the earlier missing source; family stays "Ride".
        args.addProperty("source", "msifile://tmp/ride.ttf");
        result = container.invoke("loadFontFace", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        assertEquals(FontApi.STATUS_LOADED, result.getAsJsonObject("data").get("status").getAsString());
        // A successful load caches the typeface under its family name, "Ride".
        assertNotNull(MsiEnvironment.getTypefaceProvider().getCachedTypeface("Ride"));
    }

    @Test
    public void pinShortcutIsAddedOnceThenFoundAndDisabled() {
        JsonObject pin = new JsonObject();
        pin.addProperty("key", "ride_home");
        pin.addProperty("name", "Ride");
        pin.addProperty("protocol", "imeituan://www.meituan.com/qcs/home");
        pin.addProperty("useCustomDialog", true);
        JsonObject result = container.invoke("addPinShortcut", pin);
        assertEquals(200, result.get("statusCode").getAsInt());

        // The query uses id, label and target, not addPinShortcut's key, name and protocol, yet it
        // still finds the pinned shortcut.
        JsonObject query = new JsonObject();
        query.addProperty("id", "ride_home");
        query.addProperty("label", "Ride");
        query.addProperty("target", "imeituan://www.meituan.com/qcs/home");
        result = container.invoke("queryShortcut", query);
        assertEquals(200, result.get("statusCode").getAsInt());
        assertTrue(result.getAsJsonObject("data").get("exist").getAsBoolean());

        // Pinning the same key a second time is refused with 500 and ERROR_SHORTCUT_EXISTS.
        result = container.invoke("addPinShortcut", pin);
        assertEquals(500, result.get("statusCode").getAsInt());
        assertEquals(ShortcutApi.ERROR_SHORTCUT_EXISTS, result.get("errno").getAsInt());

        // Deleting takes the same arguments as the query.
        assertEquals(200, container.invoke("deleteShortcut", query).get("statusCode").getAsInt());
    }

    @Test
    public void shortcutWithoutTargetIsRefused() {
        // Only id and label are given; with no target, addShortcut answers 500.
        JsonObject add = new JsonObject();
        add.addProperty("id", "ride_home");
        add.addProperty("label", "Ride");
        JsonObject result = container.invoke("addShortcut", add);
        assertEquals(500, result.get("statusCode").getAsInt());
    }
}
