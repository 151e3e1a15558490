package com.meituan.android.recce.common.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.recce.Recce;
import com.meituan.android.recce.RecceTestPages;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.bridge.BridgeManager;
import com.meituan.android.recce.bridge.BridgeManager2;
import com.meituan.android.recce.bridge.Callback;
import com.meituan.android.recce.bridge.Callback2;
import com.meituan.android.recce.common.bridge.eventCenter.EventCenter;
import com.meituan.android.recce.common.bridge.eventCenter.EventListener;
import com.meituan.android.recce.common.bridge.request.RecceGeneralNetworkRequestApi;
import com.meituan.android.recce.common.bridge.storage.WriteStorageBridge;
import com.meituan.android.recce.context.RecceContext;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

/**
 * The bridge APIs that a page's bundle calls: RecceBridgePlugin registers them when Recce starts
 * (through ServiceRegistry), and the page's bridge manager makes each on its first call.
 */
@RunWith(RobolectricTestRunner.class)
public class RecceBridgeJobsTest {
    private Activity activity;
    private RecceContext page;
    private BridgeManager bridges;

    @Before
    public void setUp() {
        activity = RecceTestPages.newActivity();
        page = RecceTestPages.openPage(activity, "recce://pay/test_bundle?business_data=%7B%7D");
        bridges = page.getBridgeHandler().getBridgeManager();
    }

    @After
    public void tearDown() {
        page.destroyHost();
    }

    private static JsonArray params(Object... values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            if (value instanceof Number) {
                array.add((Number) value);
            } else {
                array.add((String) value);
            }
        }
        return array;
    }

    private JsonObject call(String name, Object... values) {
        return new JsonParser().parse(new String(bridges.invokeForBytes(name, params(values)))).getAsJsonObject();
    }

    private static class Result implements Callback2 {
        String success;
        String fail;

        @Override
        public void onSuccess(String message) {
            success = message;
        }

        @Override
        public void onFail(int code, String payload, String message) {
            fail = message;
        }

        @Override
        public void onFail(String message) {
            fail = message;
        }
    }

    @Test
    public void bridgePluginIsLoadedAtStartAndRegistersTheCommonApis() {
        boolean loaded = false;
        for (ReccePlugin plugin : ServiceRegistry.loadServices(ReccePlugin.class, null)) {
            loaded |= plugin instanceof RecceBridgePlugin;
        }
        assertTrue(loaded);
        assertEquals(WriteStorageBridge.class, BridgeManager2.findApiClass(RecceBridgePlugin.SET_STORAGE));
        assertEquals(RecceGeneralNetworkRequestApi.class, BridgeManager2.findApiClass(RecceBridgePlugin.REQUEST));
        assertEquals(null, bridges.getCustomApi("noSuchApi"));
    }

    @Test
    public void envAnswersTheAppAndSdk() {
        JsonObject env = call("env");
        assertEquals("android", env.getAsJsonObject("os").get("ANDROID").getAsString());
        assertEquals(Recce.VERSION, env.get("recceVersion").getAsString());
        assertEquals("1.0.0", env.get("appVersion").getAsString());
        assertEquals("uuid-1", env.get("uuid").getAsString());
    }

    @Test
    public void canIUseAnswersFromTheRegisteredApis() {
        assertTrue(call("canIUse", "{\"schema\":\"getStorage\"}").get("result").getAsBoolean());
        assertTrue(call("canIUse", "{\"schema\":\"getStorage.object.key\"}").get("result").getAsBoolean());
        assertTrue(call("canIUse", "{\"schema\":\"getStorage.return.result\"}").get("result").getAsBoolean());
        assertFalse(call("canIUse", "{\"schema\":\"getStorage.object.other\"}").get("result").getAsBoolean());
        assertFalse(call("canIUse", "{\"schema\":\"noSuchApi\"}").get("result").getAsBoolean());
        assertFalse(call("canIUse", "not json").get("result").getAsBoolean());
    }

    @Test
    public void storageKeepsValuesOfTheBundle() {
        bridges.invokeForBytes("setStorage", params("k", "v"));
        bridges.invokeForBytes("setStorage", params("k2", "v2"));
        assertEquals("v", call("getStorage", "k").get("result").getAsString());

        bridges.invokeForBytes("removeStorage", params("k"));
        assertEquals("", call("getStorage", "k").get("result").getAsString());
        assertEquals("v2", call("getStorage", "k2").get("result").getAsString());

        bridges.invokeForBytes("clearStorage", new JsonArray());
        assertEquals("", call("getStorage", "k2").get("result").getAsString());
    }

    @Test
    public void storageOfAnotherBundleIsApart() {
        bridges.invokeForBytes("setStorage", params("shared", "mine"));
        RecceContext other = RecceTestPages.openPage(activity, "recce://pay/other_bundle");
        try {
            BridgeManager otherBridges = other.getBridgeHandler().getBridgeManager();
            String value = new JsonParser().parse(new String(otherBridges.invokeForBytes("getStorage", params("shared"))))
                    .getAsJsonObject().get("result").getAsString();
            assertEquals("", value);
        } finally {
            other.destroyHost();
        }
    }

    @Test
    public void publishReachesTheListenersOfTheEvent() {
        final String[] received = new String[1];
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(String data) {
                received[0] = data;
            }
        };
        EventCenter.getDefault().addListener("recce_test_event", listener);
        try {
            assertEquals("1", new String(bridges.invokeForBytes("publish", params("recce_test_event", "payload"))));
            assertEquals("payload", received[0]);
        } finally {
            EventCenter.getDefault().removeListener(listener);
        }
    }

    @Test
    public void notifyErrorReachesThePageHandlerOnTheUiThread() {
        RecceTestPages.notifiedErrors.clear();
        bridges.invokeForBytes("notifyError", params(7, "boom"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7:boom", RecceTestPages.notifiedErrors.get(0));
    }

    @Test
    public void openPageStartsTheUrlFromThePage() {
        Result result = new Result();
        bridges.invoke("openPage", params("recce://pay/next?openInApp=1"), result);
        assertEquals("open page success", result.success);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("recce://pay/next?openInApp=1", started.intent.getData().toString());
        assertEquals(OpenPageBridge.REQUEST_CODE_OPEN_PAGE, started.requestCode);

        Result empty = new Result();
        bridges.invoke("openPage", params(""), empty);
        assertEquals("url is empty", empty.fail);
    }

    @Test
    public void closePageFinishesTheActivity() {
        Result result = new Result();
        bridges.invoke("closePage", new JsonArray(), result);
        assertTrue(activity.isFinishing());
        assertNotNull(result.success);
    }

    @Test
    public void closePageWithoutParamsStillAnswers() {
        Result result = new Result();
        bridges.invoke("closePage", null, result);
        assertTrue(activity.isFinishing());
        assertNotNull(result.success);
    }

    @Test
    public void raptorBridgeSetsTheCustomTagsOfThePage() {
        bridges.invokeForBytes("RaptorBridge", params("set_custom_tags", "biz", "pay", "step", "1"));
        assertEquals("pay", page.getReporter().getTags().get("biz"));
        bridges.invokeForBytes("RaptorBridge", params("remove_custom_tags", "biz"));
        assertFalse(page.getReporter().getTags().containsKey("biz"));
        bridges.invokeForBytes("RaptorBridge", params("remove_all_custom_tags"));
        assertTrue(page.getReporter().getTags().isEmpty());
    }

    private static class RequestResult implements Callback {
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        volatile String success;
        volatile String fail;

        @Override
        public void onSuccess(String message) {
            success = message;
            done.countDown();
        }

        @Override
        public void onFail(String message) {
            fail = message;
            done.countDown();
        }
    }

    @Test
    public void requestWithoutServerAnswersFail() throws Exception {
        RecceGeneralNetworkRequestApi api = (RecceGeneralNetworkRequestApi) bridges.getCustomApi("Request");
        RequestResult noPath = new RequestResult();
        api.networkRequest("", null, new JsonObject(), null, 0, noPath);
        assertEquals("request path is null", noPath.fail);

        RequestResult unreachable = new RequestResult();
        api.networkRequest("http://127.0.0.1:1/order/info", null, new JsonObject(), null, 0, unreachable);
        for (int i = 0; i < 100 && unreachable.done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            unreachable.done.await(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(unreachable.fail);
        assertEquals(null, unreachable.success);
    }

    @Test
    public void requestWithConfigWithoutTimeoutIsSent() throws Exception {
        RecceGeneralNetworkRequestApi api = (RecceGeneralNetworkRequestApi) bridges.getCustomApi("Request");
        JsonObject config = new JsonObject();
        config.addProperty("enable_shark", false);
        RequestResult result = new RequestResult();
        api.networkRequest("http://127.0.0.1:1/order/info", null, new JsonObject(), config, 0, result);
        for (int i = 0; i < 100 && result.done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result.done.await(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull(result.fail);
    }
}
