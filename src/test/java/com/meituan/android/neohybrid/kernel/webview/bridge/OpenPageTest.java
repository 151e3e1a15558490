/*
 * Calls the "neohybrid.openPage" handler through a NeoJsHost on a plain activity and checks the
 * intent it starts: the harborpayment scheme, the page URL, the open_page scene, and plugin_config
 * entries for loading and ui. The answer to the caller is triggered by publishing a load result on
 * the EventBus under OpenPage.TAG plus the URL, after which the host receives a script. A call
 * without a url answers fail with 502 and starts nothing.
 */
package com.meituan.android.neohybrid.kernel.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.neohybrid.NeoJsHost;
import com.meituan.android.neohybrid.NeoTestSupport;
import com.meituan.android.neohybrid.framework.eventbus.EventBus;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

/**
 * "neohybrid.openPage" is registered with KNB when the container SDK is ready; it opens the page in
 * the container screen and answers when that page has loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenPageTest {

    private Activity activity;
    private NeoJsHost host;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NeoTestSupport.initSdk(activity.getApplication());
        // The host runs handlers by method name on this activity and records the scripts they
        // answer with.
        host = new NeoJsHost(activity);
    }

    @Test
    public void opensTheContainerAndAnswersWhenThePageLoads() throws Exception {
        String url = "https://page.example/open.html";
        // The options are a JSON object holding the url and enable_loading set to true.
        host.call("neohybrid.openPage", new JSONObject().put("url", url).put("enable_loading", true));

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        Uri uri = started.getData();
        assertEquals("harborpayment", uri.getScheme());
        assertEquals(url, uri.getQueryParameter("url"));
        assertEquals("open_page", uri.getQueryParameter("neo_scene"));
        String plugins = uri.getQueryParameter("plugin_config");
        assertTrue(plugins, plugins.contains("\"plugin_name\":\"loading\""));
        assertTrue(plugins, plugins.contains("\"plugin_name\":\"ui\""));

        // The kernel publishes the load result under the page's url; the caller gets it.
        Map<String, Object> data = new HashMap<>();
        data.put("code", 200);
        data.put("status", "success");
        // The topic joins OpenPage.TAG with the same url passed above. The map carries the load
        // result with code 200 that the caller should get back.
        EventBus.publish(OpenPage.TAG + url, data);
        String answer = host.awaitScript(1);
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"code\":200"));
    }

    @Test
    public void aMissingUrlIsAnError() throws Exception {
        host.call("neohybrid.openPage", new JSONObject());
        String answer = host.awaitScript(1);
        // Both the fail status and the 502 code must appear in the answer, and no activity may
        // have been started.
        assertTrue(answer, answer.contains("\"status\":\"fail\"") && answer.contains("502"));
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
