package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.linkbetter.analysis.bridge.StepRecordHandler;
import com.meituan.qcs.app.android.ui.webview.WebViewActivity;
import com.meituan.qcs.client.android.MApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A page of the app's web screen calls the bridge and gets its answers back. */
@RunWith(RobolectricTestRunner.class)
public class KNBWebCompatBridgeTest {

    private WebViewActivity activity;
    private WebView webView;

    /** Opens the web screen by its link, as the app's own links do. */
    private void openWebScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ((MApplication) app).initApp();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("qcsc://url/web?url=" + Uri.encode("https://a.example/page"))).setPackage(app.getPackageName());
        assertEquals(WebViewActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        activity = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        webView = activity.webFragment.knbWebCompat.getWebView();
    }

    /** The page's call as the WebView hands it to the bridge object. */
    private void send(String method, JSONObject args, String callbackId) {
        KNBWebCompat.JsInterface bridge = (KNBWebCompat.JsInterface)
                shadowOf(webView).getJavascriptInterface(KNBWebCompat.JS_INTERFACE_NAME);
        bridge.invoke(method, args.toString(), callbackId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject call(String method, JSONObject args, String callbackId) throws Exception {
        send(method, args, callbackId);
        return answer(callbackId);
    }

    private JSONObject answer(String callbackId) throws Exception {
        String script = shadowOf(webView).getLastLoadedUrl();
        String prefix = "javascript:" + BaseJsHandler.CALLBACK_FUNCTION + "(\"" + callbackId + "\",";
        assertTrue(script, script.startsWith(prefix) && script.endsWith(");"));
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void pageCallsReachTheirHandlersAndGetAnswers() throws Exception {
        openWebScreen();
        String own = RuntimeEnvironment.getApplication().getPackageName();

        JSONObject installed = call("isInstalledApp", new JSONObject().put("package", own), "1");
        assertEquals("success", installed.getString("status"));
        assertEquals(1, installed.getInt("installed"));

        assertEquals(0, call("isInstalledApp", new JSONObject().put("package", "com.example.absent"), "2").getInt("installed"));

        JSONObject unknown = call("nothing.registers.this", new JSONObject(), "3");
        assertEquals("fail", unknown.getString("status"));
        assertEquals("no handler for nothing.registers.this", unknown.getString("errorMsg"));

        // No CallerVerifier is set, so playVoice is not supported here and says so.
        JSONObject voice = call("playVoice", new JSONObject(), "4");
        assertEquals("fail", voice.getString("status"));
        assertEquals("playVoice is not supported", voice.getString("errorMsg"));
    }

    @Test
    public void aNameOnlyTheServiceLoaderListsIsFoundAndKept() {
        JsHandlerFactory.HANDLERS.remove("linkbetter.stepRecord");

        assertEquals(StepRecordHandler.class, JsHandlerFactory.getJsHandler("linkbetter.stepRecord"));
        assertEquals(StepRecordHandler.class, JsHandlerFactory.HANDLERS.get("linkbetter.stepRecord"));
        assertNull(JsHandlerFactory.getJsHandler("nothing.registers.this"));
        assertNull(JsHandlerFactory.getJsHandler(""));
    }

    @Test
    public void theResultOfAScreenAHandlerOpenedGoesToItAfterOtherCalls() throws Exception {
        openWebScreen();
        send("pay.pickContactPhoneNumber", new JSONObject(), "7");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

        // the page makes another call while the picker shows; the pick's answer still reaches it
        JSONObject stored = call("mrn.getStorage", new JSONObject().put("key", "nothing.stored"), "8");
        assertEquals("success", stored.getString("status"));
        assertEquals(JSONObject.NULL, stored.get("value"));

        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        assertEquals(10901, answer("7").getInt("errorCode"));
    }
}
