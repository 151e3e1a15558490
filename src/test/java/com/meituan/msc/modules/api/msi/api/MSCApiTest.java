/*
 * Invokes the container's msi APIs by name through the portal, the way a script would. `call`
 * builds the invoke JSON with scope msc and parses the synchronous reply, and tests read its
 * statusCode, errMsg and data fields. Each test binds an AppEngine to the API instances it uses
 * with `setEngine` before calling. The file protocol test is the exception: it checks the failure
 * when no engine is bound.
 */
package com.meituan.msc.modules.api.msi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.api.msi.api.ui.LoadingViewApi;
import com.meituan.msc.modules.container.MultiPageContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The container's own msi APIs, called through the portal that the service loader fills.
 */
@RunWith(RobolectricTestRunner.class)
public class MSCApiTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        MSCEnvHelper.startHostInit(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    /**
     * Null args become an empty object, so every request carries an args field. The reply string
     * from `syncInvoke` is parsed as JSON, so a non-JSON reply throws here instead of failing an
     * assert.
     */
    JsonObject call(String name, JsonObject args) {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("scope", "msc");
        json.add("args", args == null ? new JsonObject() : args);
        return new JsonParser().parse(container.portal.syncInvoke(
                new ApiResponse2.ApiResponseBuilder().setInvokeData(json.toString()).build())).getAsJsonObject();
    }

    /**
     * FileApi's getFileProtocol needs the engine: without one the call fails.
     */
    @Test
    public void fileProtocolWithoutARuntimeFails() {
        // Both outcomes are collected so the test can assert that exactly one was delivered, and
        // that it was the failure.
        final List<String> failures = new ArrayList<>();
        final List<String> successes = new ArrayList<>();
        container.portal.asyncInvoke(MsiTestPortal.call("getFileProtocol", null), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                successes.add(result);
            }

            @Override
            public void onFail(String errorResult) {
                failures.add(errorResult);
            }
        });
        // The asserts follow `asyncInvoke` directly, so the test needs the callback to have run
        // before `asyncInvoke` returns.
        assertEquals(1, failures.size());
        assertTrue("the returned value doesn't answer a call already failed", successes.isEmpty());
        JsonObject answer = new JsonParser().parse(failures.get(0)).getAsJsonObject();
        assertEquals(500, answer.get("statusCode").getAsInt());
        assertEquals("runtime is null", answer.get("errMsg").getAsString());
    }

    @Test
    public void packageExtraParamsAreKeptPerAppAndEmptyRequestsRefused() throws Exception {
        ((MSCApi) container.portal.apiOf(AppPackageApi.class)).setEngine(new AppEngine("app1"));
        // One real value and one empty string. The read-back below expects the empty one to have
        // been dropped when stored.
        JsonObject params = new JsonObject();
        JsonObject map = new JsonObject();
        map.addProperty("channel", "home");
        map.addProperty("empty", "");
        params.add("pkgExtraParams", map);
        assertEquals(200, call("mtAddPkgExtraParamPersist", params).get("statusCode").getAsInt());

        // The read uses the same engine for app1, and the stored map comes back nested under
        // `data.pkgExtraParams`.
        JsonObject stored = call("mtGetPkgExtraParamsPersist", null).getAsJsonObject("data").getAsJsonObject("pkgExtraParams");
        assertEquals("home", stored.get("channel").getAsString());
        assertFalse(stored.has("empty"));

        // Args without a pkgExtraParams field are refused with a message rather than stored as
        // nothing.
        JsonObject refused = call("mtAddPkgExtraParamPersist", new JsonObject());
        assertEquals("pkgExtraParams is empty", refused.get("errMsg").getAsString());

        JsonObject key = new JsonObject();
        key.addProperty("key", "channel");
        // Removing the only remaining key still leaves a pkgExtraParams object in the reply, now
        // with no entries.
        call("mtRemovePkgExtraParamPersist", key);
        assertTrue(call("mtGetPkgExtraParamsPersist", null).getAsJsonObject("data")
                .getAsJsonObject("pkgExtraParams").entrySet().isEmpty());
    }

    @Test
    public void pageApisRefuseAPivotOffTheScreenAndAPageTheContainerLacks() throws Exception {
        // One engine is bound to both the transition API and the loading view API, so the
        // container module added below reaches both.
        AppEngine engine = new AppEngine("app1");
        ((MSCApi) container.portal.apiOf(TransitionApi.class)).setEngine(engine);
        ((MSCApi) container.portal.apiOf(LoadingViewApi.class)).setEngine(engine);
        JsonObject style = new JsonObject();
        style.addProperty("style", 1);
        // A pivotX of 100000 is refused even though the engine has no container module yet.
        style.addProperty("pivotX", 100000);
        assertEquals("pivotX illegal", call("setPagePopTransitionStyle", style).get("errMsg").getAsString());

        // A container proxy that returns null from every method. With it, the calls get past the
        // pivot check and fail on the page lookup instead.
        engine.addModule(MultiPageContainer.class, (MultiPageContainer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MultiPageContainer.class}, (proxy, method, args) -> null));
        // A pivotX of 0 passes the check, so the failure moves on to the page.
        style.addProperty("pivotX", 0);
        assertEquals("page not found", call("setPagePopTransitionStyle", style).get("errMsg").getAsString());
        assertEquals("page not found", call("hideMSCLoadingView", null).get("errMsg").getAsString());
    }
}
