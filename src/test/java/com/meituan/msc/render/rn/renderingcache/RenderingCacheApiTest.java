/*
 * Calls the rendering cache API the way a script would, through the MsiTestPortal's asyncInvoke,
 * and checks the JSON answers. Clearing succeeds and returns empty data before any engine is set.
 * Generating succeeds with a disabled message while the feature is off for the app. Once the
 * feature lists the app, generating fails with status 500.
 */
package com.meituan.msc.render.rn.renderingcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msc.config.AppFeatureConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

/**
 * The rendering cache's msi API ("msc_rendering_cache" in the service registry), called through
 * the portal the service loader fills, as the container's script calls it (scope "msc"). No page
 * of this build hosts a native renderer (PageFragment has no concrete page), so the calls take
 * the paths they take without one.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderingCacheApiTest {

    /**
     * Restores an empty feature config, so the renderingCache entry added in the test does not
     * leak.
     */
    @After
    public void tearDown() {
        AppFeatureConfig.getInstance().setConfig(new AppFeatureConfig.Config());
    }

    /**
     * Wraps name, scope "msc" and args (an empty object when null) into invoke data. Success lands
     * in answer[0] and failure in answer[1].
     */
    static JsonObject call(MsiTestPortal container, String name, JsonObject args) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("scope", "msc");
        json.add("args", args == null ? new JsonObject() : args);
        final String[] answer = new String[2];
        container.portal.asyncInvoke(new ApiResponse2.ApiResponseBuilder().setInvokeData(json.toString()).build(),
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onFail(String errorResult) {
                        answer[1] = errorResult;
                    }
                });
        // The callbacks run on the main looper, so it is idled before the answer is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The XOR checks that exactly one callback fired: success or failure, never both and never
        // neither.
        assertTrue("one answer", answer[0] == null ^ answer[1] == null);
        return new JsonParser().parse(answer[0] != null ? answer[0] : answer[1]).getAsJsonObject();
    }

    @Test
    public void clearSucceedsWithoutAPageAndGenerateIsOffOrRefusedWithoutARenderer() throws Exception {
        // Host init runs before the portal is built.
        MSCEnvHelper.startHostInit(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
        JsonObject pattern = new JsonObject();
        pattern.addProperty("pagePattern", "list");

        // Without an engine (so without a page) nothing is cleared, and the call still succeeds.
        JsonObject cleared = call(container, "clearRenderingCache", pattern);
        assertEquals(200, cleared.get("statusCode").getAsInt());
        assertTrue(cleared.getAsJsonObject("data").entrySet().isEmpty());

        ((MSCApi) container.portal.apiOf(RenderingCacheApi.class)).setEngine(new AppEngine("app1"));
        JsonObject off = call(container, "generateRenderingCache", pattern);
        assertEquals(200, off.get("statusCode").getAsInt());
        // While the feature is off, a disabled generate still answers 200, with the message as its
        // data.
        assertEquals("native rendering cache is disable", off.get("data").getAsString());

        AppFeatureConfig.Config config = new AppFeatureConfig.Config();
        // Lists app1 under the renderingCache feature, so generate goes on to look for a renderer.
        config.features.put("renderingCache", Arrays.asList("app1"));
        AppFeatureConfig.getInstance().setConfig(config);
        JsonObject refused = call(container, "generateRenderingCache", pattern);
        assertEquals(500, refused.get("statusCode").getAsInt());
        assertEquals("Native Render is null", refused.get("errMsg").getAsString());
        // The failure answer carries an errno as well as the message.
        assertNotNull(refused.get("errno"));
    }
}
