/*
 * Checks that NestedEventDispatcher.dispatchForResult routes calls by their type string. "api"
 * calls are answered through the test portal, "event" calls land in the portal's recorded events,
 * and any other type throws. It also checks that NestedPreloader.preload reports a failure code
 * through its callback when no remote config is present. setUp builds a fresh Robolectric activity
 * and MsiTestPortal before each test, so events recorded by one test never reach another.
 */
package com.meituan.msi.container.nested;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.container.nested.api.PreloadResultCallback;
import com.meituan.msi.container.nested.bean.PreloadBundle;
import com.meituan.msi.container.nested.core.NestedEventDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * A nested container's calls reach msi through the hosting portal (the ApiBridge it hands on).
 */
@RunWith(RobolectricTestRunner.class)
public class NestedEventDispatcherTest {
    MsiTestPortal container;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));
    }

    @Test
    public void apiCallsGoThroughThePortalAndEventsToItsPages() {
        JsonObject call = new JsonObject();
        call.addProperty("name", "getAppAuthorizeSetting");
        // The "api" branch returns its answer as a JSON string, so it is parsed before statusCode
        // is read; 200 means getAppAuthorizeSetting was answered through the portal.
        JsonObject answer = new JsonParser().parse(NestedEventDispatcher.dispatchForResult(
                null, container.portal, "api", call, null)).getAsJsonObject();
        assertEquals(200, answer.get("statusCode").getAsInt());

        JsonObject event = new JsonObject();
        event.addProperty("name", "onNestedShow");
        event.addProperty("scope", "default");
        event.add("args", new JsonObject());
        // An "event" dispatch returns null and instead appends exactly one BroadcastEvent, named
        // after the call's "name" property, to container.events.
        assertNull(NestedEventDispatcher.dispatchForResult(null, container.portal, "event", event, new HashMap<String, String>()));
        assertEquals(1, container.events.size());
        assertEquals("onNestedShow", container.events.get(0).name);

        try {
            // A type that is neither "api" nor "event" must throw a RuntimeException; reaching
            // fail() means the call returned normally.
            NestedEventDispatcher.dispatchForResult(null, container.portal, "other", event, null);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void preloadIsOffWithoutARemoteConfig() {
        // A one-element array lets the anonymous callback write the code; it starts at -1 so a
        // callback that never fires fails the assertion.
        final int[] code = {-1};
        NestedPreloader.preload(container.activity, "app1", "pages/nested/index", "mall-NativeContainer",
                new PreloadResultCallback() {
                    @Override
                    public void onResult(PreloadBundle bundle, int resultCode, String message) {
                        code[0] = resultCode;
                    }
                });
        // The callback must already have run when preload returns, because the assertion follows
        // with no looper idle in between.
        assertEquals(10002, code[0]);
    }
}
