package com.meituan.android.neohybrid.kernel.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.meituan.android.neohybrid.NeoTestSupport;
import com.meituan.android.neohybrid.app.base.container.NeoActivity;
import com.meituan.android.neohybrid.framework.builder.UrlBuilder;
import com.meituan.android.neohybrid.framework.container.NeoBaseActivity;
import com.meituan.android.neohybrid.framework.container.NeoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A page opened in the container screen calls the bridges through the "NeoBridge" interface that
 * the web kernel puts on its web view; async answers go back to the page's neo_bridge.callAsync.
 */
@RunWith(RobolectricTestRunner.class)
public class KNBWebCompatImplTest {

    @Test
    public void thePageCallsTheBridgesThroughItsWebView() throws Exception {
        NeoTestSupport.initSdk(RuntimeEnvironment.getApplication());
        Uri uri = new UrlBuilder("https://page.example/index.html").setScene("test_scene").buildUri();
        NeoActivity activity = Robolectric.buildActivity(NeoActivity.class, new Intent(Intent.ACTION_VIEW, uri))
                .setup().get();
        NeoFragment fragment = (NeoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NeoBaseActivity.FRAGMENT_TAG);
        WebView webView = ((KNBWebCompatImpl) fragment.delegate.kernel).knbWebCompat.getWebView();
        ShadowWebView shadow = Shadows.shadowOf(webView);
        NeoBridgeWebViewJsHandler bridge = (NeoBridgeWebViewJsHandler) shadow.getJavascriptInterface("NeoBridge");

        String toast = bridge.call("toast", "{}", "{\"toast_text\":\"hello\"}");
        assertEquals(200, new JsonParser().parse(toast).getAsJsonObject().get("code").getAsInt());

        String pending = bridge.callAsync("network", "{\"id\":7}", "{\"path\":\"/neo/api\"}");
        assertEquals(201, new JsonParser().parse(pending).getAsJsonObject().get("code").getAsInt());
        long end = System.currentTimeMillis() + 5000;
        while (shadow.getLastEvaluatedJavascript() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // No server can be reached, so the page hears the bad-gateway answer with its options.
        String script = shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:neo_bridge.callAsync(502,"));
        assertTrue(script, script.contains("{\"id\":7}"));
    }

    @Test
    public void aNetworkCallAnsweredWithAnEmptyBodyReachesThePage() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket socket = server.accept()) {
                socket.getInputStream().read(new byte[8192]);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        }).start();
        NeoTestSupport.initSdk(RuntimeEnvironment.getApplication());
        Uri uri = new UrlBuilder("https://page.example/index.html").setScene("test_scene").buildUri();
        NeoActivity activity = Robolectric.buildActivity(NeoActivity.class, new Intent(Intent.ACTION_VIEW, uri))
                .setup().get();
        NeoFragment fragment = (NeoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NeoBaseActivity.FRAGMENT_TAG);
        ShadowWebView shadow = Shadows.shadowOf(((KNBWebCompatImpl) fragment.delegate.kernel).knbWebCompat.getWebView());
        NeoBridgeWebViewJsHandler bridge = (NeoBridgeWebViewJsHandler) shadow.getJavascriptInterface("NeoBridge");

        bridge.callAsync("network", "{\"id\":8}", "{\"path\":\"http://127.0.0.1:" + server.getLocalPort() + "/neo/api\"}");
        long end = System.currentTimeMillis() + 5000;
        while (shadow.getLastEvaluatedJavascript() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        server.close();
        String script = shadow.getLastEvaluatedJavascript();
        assertTrue(script, script != null && script.startsWith("javascript:neo_bridge.callAsync(200,"));
    }
}
