/*
 * Calls msi's built-in APIs by name through an MsiTestPortal whose container info carries env msc
 * and bizTag qcs, then checks both the JSON answer and the effects visible on the activity's
 * shadow, its window, the clipboard or the temp files. Where an API reads a process-wide object,
 * such as the location router's cache reader or the SNTP clock offset, the test swaps that object
 * and restores it in a finally block. The asserts read statusCode as 200 for success, 400 for
 * rejected arguments and 500 for failures inside the API.
 */
package com.meituan.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.proxy.LocationReader;
import com.meituan.android.privacy.locate.proxy.LocationRouter;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.api.preload.PreloadBizApi;
import com.meituan.msi.api.result.PageResult;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.util.MsiFeConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * msi's built-in APIs, each called through the portal by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiApisTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContainerInfo info = new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0");
        // env and bizTag are what the fe config test matches against its bizContainerConfigs
        // entry.
        info.env = "msc";
        info.bizTag = "qcs";
        container = new MsiTestPortal(activity, info);
    }

    @Test
    public void createBarcodeWritesAnImageToTheTempFiles() {
        JsonObject args = new JsonObject();
        args.addProperty("codeString", "https://example.com/ride/1");
        JsonObject result = container.invoke("createBarcode", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        String path = result.getAsJsonObject("data").get("tempFilePath").getAsString();
        assertTrue(path.startsWith("msifile://tmp/"));
        assertTrue(new File(container.tempDir, path.substring("msifile://tmp/".length())).length() > 0);

        // The args object is reused, so codeString is still set and only the width of 5000
        // differs, which is rejected with 400.
        args.addProperty("width", 5000);
        result = container.invoke("createBarcode", args);
        assertEquals(400, result.get("statusCode").getAsInt());
    }

    @Test
    public void addPhoneCalendarOpensTheCalendarAppAndAnswersWhenItReturns() {
        JsonObject args = new JsonObject();
        args.addProperty("title", "Pick-up");
        args.addProperty("startTime", 1700000000L);
        args.addProperty("endTime", 1700003600L);
        // The calendar insert waits for the calendar app's result, so invoke returns null, and the
        // answer comes only when the queued callback fires.
        assertNull(container.invoke("addPhoneCalendar", args));
        Intent started = shadowOf(container.activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_INSERT, started.getAction());
        assertEquals(1, container.pendingResults.size());
        container.pendingResults.get(0).onActivityResult(Activity.RESULT_OK, null);
        assertTrue(container.lastAnswer.contains("\"statusCode\":200"));

        JsonObject remove = new JsonObject();
        // A remove call carrying only startTime is rejected with 400 and errno 29999.
        remove.addProperty("startTime", 12L);
        JsonObject result = container.invoke("removePhoneCalendar", remove);
        assertEquals(400, result.get("statusCode").getAsInt());
        assertEquals(29999, result.get("errno").getAsInt());
    }

    @Test
    public void pageResultIsSetOnTheActivityAndReadBack() {
        JsonObject args = new JsonObject();
        args.addProperty("resultCode", PageResult.RESULT_OK);
        args.addProperty("resultData", "{\"paid\":true}");
        // setPageResult sets resultCode on the activity and puts resultData as a string extra
        // under PageResult.SET_RESULT_KEY, as the shadow's result intent shows.
        JsonObject result = container.invoke("setPageResult", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(container.activity).getResultCode());
        assertEquals("{\"paid\":true}", shadowOf(container.activity).getResultIntent().getStringExtra(PageResult.SET_RESULT_KEY));

        result = container.invoke("getPageResult", null);
        assertEquals(200, result.get("statusCode").getAsInt());
    }

    @Test
    public void statusBarStyleSetsTheLightStatusBarFlag() {
        JsonObject args = new JsonObject();
        // black sets the light status bar flag on the decor view, while an unknown style such as
        // purple answers 400.
        args.addProperty("style", "black");
        JsonObject result = container.invoke("setStatusBarStyle", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        int flags = container.activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        args.addProperty("style", "purple");
        assertEquals(400, container.invoke("setStatusBarStyle", args).get("statusCode").getAsInt());
    }

    @Test
    public void preloadOfAContainerWithoutProviderFails() {
        JsonObject args = new JsonObject();
        args.addProperty("preloadContainer", "nope");
        args.addProperty("bundleName", "qcs_home");
        // No provider is registered for the container named nope, so preloadBiz fails with 500 and
        // the errno PreloadBizApi.ERROR_PRELOAD_CONTAINER_MISSING.
        JsonObject result = container.invoke("preloadBiz", args);
        assertEquals(500, result.get("statusCode").getAsInt());
        assertEquals(PreloadBizApi.ERROR_PRELOAD_CONTAINER_MISSING, result.get("errno").getAsInt());
    }

    @Test
    public void feConfigIsAnsweredForTheContainersEnvironment() {
        // The applied config has one env entry, msc, with bizTag qcs; because setUp gave the
        // container those values, the answer's bizFEConfig is that entry's bizConfigs item, next
        // to the global switchConfigs.
        MsiFeConfig.applyConfig("{\"switchConfigs\":{\"trace\":true},\"bizContainerConfigs\":[{\"env\":\"msc\",\"bizConfigs\":[{\"bizTag\":\"qcs\",\"useFeSampleRate\":true}]}]}");
        JsonObject args = new JsonObject();
        args.addProperty("msiFeVersion", "1");
        JsonObject result = container.invokeSync("private.getMsiFeConfigSync", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        JsonObject data = result.getAsJsonObject("data");
        assertTrue(data.getAsJsonObject("switchConfigs").get("trace").getAsBoolean());
        assertTrue(data.getAsJsonObject("bizFEConfig").get("useFeSampleRate").getAsBoolean());
    }

    @Test
    public void deviceApisAnswer() {
        assertEquals(200, container.invoke("getLocalIPAddress", null).get("statusCode").getAsInt());
        assertEquals(200, container.invoke("getDiskInfo", null).get("statusCode").getAsInt());
        assertEquals(200, container.invoke("getPipInfo", null).get("statusCode").getAsInt());
        JsonObject wxArgs = new JsonObject();
        wxArgs.addProperty("miniProgramId", "gh_1");
        // openWxMiniProgram fails with 500 here, while the three device queries above answer 200.
        JsonObject wx = container.invoke("openWxMiniProgram", wxArgs);
        assertEquals(500, wx.get("statusCode").getAsInt());
    }

    @Test
    public void locationFingerprintIsAnsweredPlainAndEncrypted() {
        // The plain fingerprint's data field is a JSON string containing a uuid key, and beacons
        // is the string [] here.
        JsonObject result = container.invokeSync("mtGetLocationFingerprintSync", new JsonObject());
        assertEquals(200, result.get("statusCode").getAsInt());
        String data = result.getAsJsonObject("data").get("data").getAsString();
        assertTrue(data.contains("\"uuid\""));
        assertEquals("[]", result.getAsJsonObject("data").get("beacons").getAsString());

        JsonObject args = new JsonObject();
        args.addProperty("isCache", false);
        // The encrypted variant is called with isCache false and is only checked for a non-empty
        // data string.
        result = container.invoke("getLocationEncryptedFingerprint", args);
        assertEquals(200, result.get("statusCode").getAsInt());
        assertTrue(result.getAsJsonObject("data").get("data").getAsString().length() > 0);
    }

    @Test
    public void cacheLocationIsAnsweredInTheAskedCoordinates() {
        final MtLocation cached = new MtLocation("gps");
        cached.setLatitude(39.9087);
        cached.setLongitude(116.3975);
        cached.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        // The extras carry a second coordinate pair: the wgs84 answer below reads gpslat 39.9073
        // from them, while gcj02 answers the location's own latitude, 39.9087.
        extras.putDouble("gpslat", 39.9073);
        extras.putDouble("gpslng", 116.3912);
        extras.putString("adcode", "110101");
        extras.putString("from", "gps");
        cached.setExtras(extras);
        LocationRouter router = LocationRouter.getInstance();
        LocationReader before = router.cacheReader;
        // Every read method of the stub returns the same location, so whichever one the API uses
        // sees it; the previous reader is put back in finally.
        router.cacheReader = new LocationReader() {
            @Override
            public void init(android.content.Context context) {
            }

            @Override
            public MtLocation getMemCacheLocation(String cacheKey) {
                return cached;
            }

            @Override
            public MtLocation getLocation(String cacheKey, android.content.Context context) {
                return cached;
            }

            @Override
            public MtLocation getLocationOrRefresh(String cacheKey, android.content.Context context) {
                return cached;
            }
        };
        try {
            JsonObject args = new JsonObject();
            args.addProperty("type", "wgs84");
            JsonObject data = container.invokeSync("getCacheLocationSync", args).getAsJsonObject("data");
            assertEquals(39.9073, data.get("latitude").getAsDouble(), 1e-6);
            assertEquals("gps", data.get("provider").getAsString());
            assertEquals("110101", data.getAsJsonObject("_mt").get("adcode").getAsString());

            args.addProperty("type", "gcj02");
            data = container.invokeSync("getCacheLocationSync", args).getAsJsonObject("data");
            assertEquals(39.9087, data.get("latitude").getAsDouble(), 1e-6);

            // bd09 is not an accepted type and answers 400.
            args.addProperty("type", "bd09");
            assertEquals(400, container.invokeSync("getCacheLocationSync", args).get("statusCode").getAsInt());
        } finally {
            router.cacheReader = before;
        }
    }

    @Test
    public void pikeClientIsMadeOnceAndTagsNeedItStarted() {
        JsonObject tag = new JsonObject();
        tag.addProperty("bizId", "qcs_test_pike");
        tag.addProperty("tag", "order");
        // Binding a tag before any client exists for bizId qcs_test_pike fails with 500.
        JsonObject result = container.invoke("Pike.bindTag", tag);
        assertEquals(500, result.get("statusCode").getAsInt());

        JsonObject init = new JsonObject();
        init.addProperty("bizId", "qcs_test_pike");
        init.addProperty("alias", "home");
        assertEquals(200, container.invoke("Pike.initClient", init).get("statusCode").getAsInt());
        // Repeating initClient with the same bizId and alias answers 200, but the same bizId with
        // a different alias answers 500.
        assertEquals(200, container.invoke("Pike.initClient", init).get("statusCode").getAsInt());
        init.addProperty("alias", "other");
        assertEquals(500, container.invoke("Pike.initClient", init).get("statusCode").getAsInt());

        // The client is not started, so binding a tag fails with the client's reason.
        result = container.invoke("Pike.bindTag", tag);
        assertEquals(500, result.get("statusCode").getAsInt());
        assertTrue(result.get("errMsg").getAsString().contains("not started"));

        JsonObject release = new JsonObject();
        release.addProperty("bizId", "qcs_test_pike");
        // Releasing the client by its bizId answers 200.
        assertEquals(200, container.invoke("Pike.releaseClient", release).get("statusCode").getAsInt());
    }

    @Test
    public void deviceFingerprintIsAnswered() {
        JsonObject result = container.invoke("getDeviceFingerprintData", null);
        assertEquals(200, result.get("statusCode").getAsInt());
        assertTrue(result.getAsJsonObject("data").get("deviceFingerprintData").getAsString().length() > 0);
    }

    @Test
    public void phoneCallDialsTheExtensionAfterPauses() {
        JsonObject mt = new JsonObject();
        // With dealSpecialTel under _mt, the dash before the extension becomes two commas, which
        // the dialer treats as pauses, so 010-12345678-123 dials as 010-12345678,,123.
        mt.addProperty("dealSpecialTel", true);
        JsonObject args = new JsonObject();
        args.addProperty("phoneNumber", "010-12345678-123");
        args.add("_mt", mt);
        assertEquals(200, container.invoke("makePhoneCall", args).get("statusCode").getAsInt());
        Intent dial = shadowOf(container.activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("010-12345678,,123", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void appAuthorizeSettingAnswersAndOpensTheNotificationPage() {
        JsonObject result = container.invoke("getAppAuthorizeSetting", null);
        assertEquals(200, result.get("statusCode").getAsInt());
        // The settings answer is checked only for an _mt object under data.
        assertNotNull(result.getAsJsonObject("data").getAsJsonObject("_mt"));

        JsonObject mt = new JsonObject();
        mt.addProperty("type", "notification");
        JsonObject args = new JsonObject();
        args.add("_mt", mt);
        // type notification under _mt opens the system's app notification settings screen.
        assertEquals(200, container.invoke("openAppAuthorizeSetting", args).get("statusCode").getAsInt());
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(container.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void clipboardDataIsWrittenAndReadThroughTheSystemClipboard() {
        JsonObject args = new JsonObject();
        args.addProperty("data", "ride 42");
        assertEquals(200, container.invoke("setClipboardData", args).get("statusCode").getAsInt());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                container.activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("ride 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A clip set outside the API is what getClipboardData answers, so it reads the system
        // clipboard rather than the last value written through setClipboardData.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("text", "from another app"));
        JsonObject result = container.invoke("getClipboardData", new JsonObject());
        assertEquals("from another app", result.getAsJsonObject("data").get("data").getAsString());

        // Without a data field, setClipboardData answers 400.
        assertEquals(400, container.invoke("setClipboardData", new JsonObject()).get("statusCode").getAsInt());
    }

    @Test
    public void screenCallsActOnTheContainersWindow() {
        // Masking the window flags with FLAG_KEEP_SCREEN_ON leaves the flag itself only when it is
        // set; the same check is used for FLAG_SECURE below.
        int flags = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        JsonObject on = new JsonObject();
        on.addProperty("keepScreenOn", true);
        assertEquals(200, container.invoke("setKeepScreenOn", on).get("statusCode").getAsInt());
        assertEquals(flags, container.activity.getWindow().getAttributes().flags & flags);

        JsonObject brightness = new JsonObject();
        brightness.addProperty("value", 0.25);
        // The brightness of 0.25 set here is read back by getScreenBrightness to within 0.001.
        container.invoke("setScreenBrightness", brightness);
        assertEquals(0.25, container.invoke("getScreenBrightness", null).getAsJsonObject("data")
                .get("value").getAsDouble(), 0.001);

        JsonObject hidden = new JsonObject();
        hidden.addProperty("visualEffect", "hidden");
        // visualEffect hidden sets FLAG_SECURE on the window.
        container.invoke("setVisualEffectOnCapture", hidden);
        int secure = android.view.WindowManager.LayoutParams.FLAG_SECURE;
        assertEquals(secure, container.activity.getWindow().getAttributes().flags & secure);
    }

    @Test
    public void timeIsReadFromTheDeviceAndTheNetworkCorrectedClock() {
        long before = System.currentTimeMillis();
        JsonObject data = container.invoke("getCurrentTime", null).getAsJsonObject("data");
        assertTrue(data.get("deviceTime").getAsLong() >= before);
        assertTrue(data.get("systemSleepTime").getAsLong() >= 0);

        long offset = com.meituan.android.time.SntpClock.timeOffset;
        // An offset of 3600000 ms, one hour, must push the network time at least that far past the
        // device time read before the call; the old offset is restored in finally.
        com.meituan.android.time.SntpClock.timeOffset = 3600000L;
        try {
            data = container.invoke("getNetworkTime", null).getAsJsonObject("data");
            assertTrue(data.get("timestamp").getAsLong() >= before + 3600000L);
        } finally {
            com.meituan.android.time.SntpClock.timeOffset = offset;
        }
    }

    @Test
    public void jumpToLinkOpensTheLinkInThisApp() {
        JsonObject args = new JsonObject();
        args.addProperty("url", "imeituan://www.meituan.com/qcs/home");
        // The link is opened with ACTION_VIEW, with the exact URL as data and this app's package,
        // so it stays inside the app.
        assertEquals(200, container.invoke("jumpToLink", args).get("statusCode").getAsInt());
        Intent started = shadowOf(container.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("imeituan://www.meituan.com/qcs/home", started.getDataString());
        assertEquals(container.activity.getPackageName(), started.getPackage());

        // An args object without url answers 400.
        assertEquals(400, container.invoke("jumpToLink", new JsonObject()).get("statusCode").getAsInt());
    }
}
