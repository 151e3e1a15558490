package com.meituan.android.neohybrid.kernel.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.neohybrid.NeoTestSupport;
import com.meituan.android.neohybrid.app.base.bridge.command.LoadingBridgeCommand;
import com.meituan.android.neohybrid.protocol.config.UIConfig;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.view.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * The page calls bridges through the JS interface on its web view; each call is resolved by
 * action through the registry.
 */
@RunWith(RobolectricTestRunner.class)
public class NeoBridgeWebViewJsHandlerTest {

    private FragmentActivity activity;
    private ContainerContext context;
    private NeoBridgeWebViewJsHandler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NeoTestSupport.initSdk(activity.getApplication());
        context = NeoTestSupport.containerContext(activity, "https://page.example/index.html");
        handler = new NeoBridgeWebViewJsHandler(context, new WebView(activity));
    }

    private JsonObject call(String action, String data) {
        String result = handler.call(action, "{}", data);
        ShadowLooper.idleMainLooper();
        return new JsonParser().parse(result).getAsJsonObject();
    }

    private static int code(JsonObject response) {
        return response.get("code").getAsInt();
    }

    @Test
    public void unknownActionIsNotFound() {
        assertEquals(404, code(call("noSuchAction", "{}")));
    }

    @Test
    public void malformedOptionsAreABadRequest() {
        String result = handler.call("toast", "{", "{\"toast_text\":\"hello\"}");
        assertEquals(400, code(new JsonParser().parse(result).getAsJsonObject()));
    }

    @Test
    public void toastNeedsText() {
        assertEquals(403, code(call("toast", "{}")));
        assertEquals(200, code(call("toast", "{\"toast_text\":\"hello\",\"toast_duration\":1000}")));
    }

    @Test
    public void lxWritesToTheNamedChannel() {
        Channel channel = Statistics.getChannel("neo_test");
        int before = channel.events.size();
        JsonObject response = call("lx", "{\"category\":\"neo_test\",\"page_info_key\":\"p\",\"log_type\":\"MC\","
                + "\"val_cid\":\"c_1\",\"val_bid\":\"b_1\",\"val_lab\":{\"k\":\"v\"}}");
        assertEquals(200, code(response));
        assertEquals(before + 1, channel.events.size());
        Map<String, Object> event = channel.events.get(channel.events.size() - 1);
        assertEquals("b_1", event.get("bid"));
        // A missing field makes the bridge throw, which the caller sees as a server error.
        assertEquals(500, code(call("lx", "{\"category\":\"neo_test\"}")));
    }

    @Test
    public void raptorAcceptsMetrics() {
        assertEquals(200, code(call("raptor", "{\"name\":\"m\",\"tags\":{},\"values\":[1.5,2]}")));
    }

    @Test
    public void uiChangesTheContainerConfig() {
        UIConfig config = (UIConfig) context.getConfigHost().findPluginConfig("ui");
        assertNotNull(config);
        assertFalse(config.isTransparent());
        assertEquals(200, code(call("ui", "{\"transparent\":true,\"no_swipe_back\":true}")));
        assertTrue(config.isTransparent());
        assertTrue(config.isNoSwipeBack());
    }

    @Test
    public void loadingShowsAndHidesTheRegisteredDialog() {
        assertEquals(200, code(call("loading", "{\"loading_type\":\"loading_default\",\"loading_action\":\"show\","
                + "\"loading_text\":\"wait\"}")));
        Object dialog = context.getContainerStore().get(LoadingBridgeCommand.loadingDialogKey + "_loading_default");
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(((LoadingDialog) dialog).isShowing());
        assertEquals(200, code(call("loading", "{\"loading_type\":\"loading_default\",\"loading_action\":\"hidden\"}")));
        assertFalse(((LoadingDialog) dialog).isShowing());
    }

    @Test
    public void openPageStartsTheUrl() {
        assertEquals(404, code(call("openPage", "{}")));
        assertEquals(200, code(call("openPage", "{\"url\":\"harborpayment://neo.harbor.example/browser?url=x\"}")));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("harborpayment://neo.harbor.example/browser?url=x", started.getDataString());
    }

    @Test
    public void openHiddenWebViewNeedsUrl() {
        assertEquals(400, code(call("openHiddenWebView", "{}")));
        assertEquals(200, code(call("openHiddenWebView", "{\"url\":\"https://page.example/hidden\"}")));
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void asyncBridgesNeedACallback() {
        // Without a callback a pending (201) answer could never be delivered, so it is refused.
        assertEquals(400, code(call("decrypt", "{\"aes_key\":\"a\",\"encrypt_res\":\"b\"}")));
        assertEquals(400, code(call("doc_prefetch", "{\"doc_prefetch_url\":\"https://page.example/doc\"}")));
        assertEquals(400, code(call("doc_prefetch", "{}")));
    }

    @Test
    public void networkAnswersLaterWithTheNetworkError() throws Exception {
        final JsonObject[] result = new JsonObject[1];
        JsonObject pending = context.getNeoContext().getBridgeManager().createBridge("network")
                .invoke(context, "{}", "{\"path\":\"/neo/api\",\"params\":{\"a\":1}}", r -> result[0] = r);
        assertEquals(201, code(pending));
        long end = System.currentTimeMillis() + 5000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // No server can be reached here, so the call ends on the bad-gateway path.
        assertNotNull(result[0]);
        assertEquals(502, code(result[0]));
    }

    @Test
    public void encryptNeedsDataAndTheServerKey() throws Exception {
        assertEquals(400, code(call("encrypt", "{}")));
        final JsonObject[] result = new JsonObject[1];
        JsonObject pending = context.getNeoContext().getBridgeManager().createBridge("encrypt")
                .invoke(context, "{}", "{\"data_to_be_encrypted\":{\"card\":\"6222\"}}", r -> result[0] = r);
        assertEquals(201, code(pending));
        long end = System.currentTimeMillis() + 5000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // No server key is set, so nothing can be encrypted.
        assertNotNull(result[0]);
        assertEquals(500, code(result[0]));
    }

    @Test
    public void nsfServesOnlyTheConfiguredPath() {
        // No nsf path is configured for this page, so every request is refused.
        assertEquals(403, code(call("nsf", "{\"nsf_path\":\"/api/data\"}")));
        assertEquals(400, code(call("nsf", "{\"nsf_path\":\"\"}")));
    }
}
