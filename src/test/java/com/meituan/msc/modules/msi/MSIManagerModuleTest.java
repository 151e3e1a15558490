package com.meituan.msc.modules.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CalendarContract;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.cache.LocationCacheProxy;
import com.meituan.android.privacy.locate.proxy.LocationRouter;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.container.MSCActivity1;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EngineManager;
import com.meituan.msi.api.component.picker.dialog.BasePickerDialog;
import com.meituan.qcs.c.android.msc.MscInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The container screen's msi APIs, called as a page calls them: JSON text through the engine's
 * bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MSIManagerModuleTest {
    MSCActivity activity;
    MsiBridge bridge;

    @Before
    public void openContainer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity1.class).putExtra("appId", "app7");
        activity = Robolectric.buildActivity(MSCActivity1.class, intent).setup().get();
        bridge = activity.getEngine().getModule(MsiBridge.class);
    }

    static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    JsonObject call(String name, String args) {
        return json(bridge.syncInvoke(("{'name': '" + name + "', 'args': " + args + "}").replace('\'', '"')));
    }

    /**
     * The page's answer to an asynchronous call: the call's callback id and the portal's answer.
     */
    JsonObject asyncCall(String callbackId, String name, String args) {
        bridge.asyncInvoke(("{'name': '" + name + "', 'args': " + args + ", 'callbackId': '" + callbackId + "'}").replace('\'', '"'));
        shadowOf(Looper.getMainLooper()).idle();
        List<List<Object>> answers = activity.getEngine().getRuntime().callbackAnswers;
        List<Object> answer = answers.get(answers.size() - 1);
        assertEquals(callbackId, answer.get(0));
        return json((String) answer.get(1));
    }

    @Test
    public void asyncAnswersReachThePage() {
        assertEquals(200, asyncCall("1", "makePhoneCall", "{'phoneNumber': '10086'}").get("statusCode").getAsInt());
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(400, asyncCall("2", "makePhoneCall", "{}").get("statusCode").getAsInt());
    }

    /**
     * preloadBiz for the mini-program container starts the app's launch and answers its outcome;
     * the engine it leaves is the one the container's launch of that app takes. With no package
     * server (the container set up as the app's start does) the load fails with the loader's error;
     * a container with no preload answers that it has none.
     */
    @Test
    public void preloadBizLoadsTheAppForTheContainersLaunch() {
        MscInitializer.initAll(RuntimeEnvironment.getApplication());
        for (String app : new String[]{"app8", "app10"}) {
            JsonObject answer = asyncCall("pre" + app, "preloadBiz",
                    "{'preloadContainer': 'msc', 'bundleName': '" + app + "', 'pageName': '/pages/home', 'extra': {'from': 'home'}}");
            assertTrue(answer.toString(), answer.toString().contains("download service unreachable"));
            AppEngine preloaded = EngineManager.getEngine(app);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSCActivity1.class).putExtra("appId", app);
            assertSame(preloaded, Robolectric.buildActivity(MSCActivity1.class, intent).setup().get().getEngine());
        }
        JsonObject other = asyncCall("pre-mmp", "preloadBiz", "{'preloadContainer': 'mmp', 'bundleName': 'app8'}");
        assertEquals(10001, other.get("errno").getAsInt());
        assertEquals("mmp preload provider not impl", other.get("errMsg").getAsString());
    }

    /**
     * The calendar screen the add opens answers the page when it closes, saved or cancelled.
     */
    @Test
    public void calendarAddIsAnsweredWhenTheCalendarCloses() {
        int[] results = {Activity.RESULT_OK, Activity.RESULT_CANCELED};
        for (int i = 0; i < results.length; i++) {
            String callbackId = "cal" + i;
            bridge.asyncInvoke(("{'name': 'addPhoneCalendar', 'callbackId': '" + callbackId + "', 'args':"
                    + " {'title': 'Ride " + i + "', 'startTime': 1900000000, 'endTime': 1900003600}}").replace('\'', '"'));
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_INSERT, opened.intent.getAction());
            assertEquals("Ride " + i, opened.intent.getStringExtra(CalendarContract.Events.TITLE));
            int answered = activity.getEngine().getRuntime().callbackAnswers.size();
            shadowOf(activity).receiveResult(opened.intent, results[i], null);
            List<List<Object>> answers = activity.getEngine().getRuntime().callbackAnswers;
            assertEquals(answered + 1, answers.size());
            assertEquals(callbackId, answers.get(answered).get(0));
            assertEquals(200, json((String) answers.get(answered).get(1)).get("statusCode").getAsInt());
        }
    }

    @Test
    public void phoneCallDialsEachNumberAndWantsOne() {
        for (String number : new String[]{"10086", "010-12345678"}) {
            assertEquals(200, call("makePhoneCall", "{'phoneNumber': '" + number + "'}").get("statusCode").getAsInt());
            Intent dial = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + number, dial.getDataString());
        }
        JsonObject noNumber = call("makePhoneCall", "{}");
        assertEquals(400, noNumber.get("statusCode").getAsInt());
        assertEquals("param error: phoneNumber is required", noNumber.get("errMsg").getAsString());
    }

    @Test
    public void pickerConfirmReachesThePage() {
        bridge.asyncInvoke(("{'name': 'picker', 'args': {'mode': 'selector', 'data': {'current': 1, 'array': ['a', 'b']}},"
                + " 'uiArgs': {'viewId': '7', 'pageId': '" + activity.getActivityId() + "'}}").replace('\'', '"'));
        shadowOf(Looper.getMainLooper()).idle();
        ((BasePickerDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        List<List<Object>> events = activity.getEngine().getRuntime().pageEvents;
        List<Object> confirm = events.get(events.size() - 1);
        assertEquals("onPickerConfirm", confirm.get(0));
        JsonObject event = json((String) confirm.get(1));
        assertEquals(1, event.getAsJsonObject("data").get("index").getAsInt());
        assertEquals("7", event.getAsJsonObject("uiData").get("viewId").getAsString());
    }

    @Test
    public void cacheLocationAnswersWithAndWithoutAFix() {
        LocationCacheProxy.getInstance().clearMemCache();
        JsonObject none = call("getCacheLocationSync", "{'type': 'wgs84'}");
        assertEquals(200, none.get("statusCode").getAsInt());
        assertEquals(0, none.getAsJsonObject("data").get("latitude").getAsDouble(), 0);

        MtLocation fix = new MtLocation("gps");
        fix.setLatitude(39.9073);
        fix.setLongitude(116.3912);
        fix.setTime(System.currentTimeMillis());
        LocationRouter.getInstance().getLocationProxy().saveLocation(activity, fix);
        try {
            JsonObject data = call("getCacheLocationSync", "{'type': 'wgs84'}").getAsJsonObject("data");
            assertEquals(39.9073, data.get("latitude").getAsDouble(), 1e-6);
            assertEquals("gps", data.get("provider").getAsString());
        } finally {
            LocationCacheProxy.getInstance().clearMemCache();
        }
    }

    Bitmap barcode(String args) {
        JsonObject answer = call("createBarcode", args);
        assertEquals(answer.toString(), 200, answer.get("statusCode").getAsInt());
        String path = answer.getAsJsonObject("data").get("tempFilePath").getAsString();
        assertTrue(path, path.startsWith("mscfile://msc_app7/tmp/"));
        return BitmapFactory.decodeFile(bridge.getApiPortal().getApiProvider().getLocalPath(path));
    }

    @Test
    public void barcodeDrawsACode128AndAQrCodeOfTheGivenSizes() {
        // A code 128 fills the height it is given; its width is its bars' without the margins.
        Bitmap code128 = barcode("{'codeType': 128, 'codeString': 'QCS-2024-0001', 'width': 400, 'height': 120}");
        assertEquals(120, code128.getHeight());
        assertTrue(code128.getWidth() < 400);
        // A QR code is square within the size, with no blank row or column past its patterns.
        Bitmap qr = barcode("{'codeType': 64, 'codeString': 'https://example.com/ride/1', 'width': 300, 'height': 300}");
        assertEquals(qr.getWidth(), qr.getHeight());
        assertTrue(qr.getWidth() <= 300);
        assertTrue(Color.red(qr.getPixel(qr.getWidth() - 1, 0)) < 128);
        assertTrue(Color.red(qr.getPixel(0, qr.getHeight() - 1)) < 128);
    }
}
