/*
 * start builds a real activity from a view Intent carrying the Uri and a "from" extra, and wraps
 * it in a MachPageActivity. It calls parseIntent before onCreate, the order these tests use. The
 * tests then check several things: what the Uri's parameters become, a script call reaching the
 * MSIModule, the error view after a failed load, lifecycle events reaching container listeners,
 * and that unregistering detaches the container and its view.
 */
package com.sankuai.waimai.machpro.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.machpro.MachEventListener;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A MachPro page started by its Uri: its container makes the page's instance, whose script reaches
 * msi's APIs through the "MSIModule".
 */
@RunWith(RobolectricTestRunner.class)
public class MachPageActivityTest {

    static MachPageActivity start(String uri) {
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtra("from", "home")).setup().get();
        // The context singleton is pointed at this activity's application before the page is
        // created.
        ContextSingleton.setContext(activity.getApplication());
        MachPageActivity page = new MachPageActivity(activity);
        page.parseIntent();
        page.onCreate(null);
        return page;
    }

    @Test
    public void aPageStartsItsInstanceWhoseScriptReachesMsi() {
        MachPageActivity page = start("imeituan://www.meituan.com/machpro?mach_bundle_name=demo&mach_min_version=3");
        assertTrue(page.container instanceof DefaultMachPage);
        // A mach_min_version of 3 becomes the container's pageId.
        assertEquals("3", page.container.pageId);
        assertEquals("demo", page.getQueryParams().get("mach_bundle_name"));
        // Intent extras, here from=home, end up in the instance's page data.
        assertEquals("home", page.container.machInstance.pageData.get("from"));
        // The instance's view is hosted directly in the page's content layout.
        assertSame(page.contentLayout, page.container.machInstance.getContainerView().getParent());

        MachArray params = new MachArray();
        params.add("{\"name\":\"getAppAuthorizeSetting\"}");
        // invokeSync takes the request as JSON text and returns the response as JSON text;
        // statusCode 200 marks success.
        String answer = (String) page.container.callFunction("MSIModule", "invokeSync", params);
        assertEquals(200, new JsonParser().parse(answer).getAsJsonObject().get("statusCode").getAsInt());

        page.onLoadComplete();
        // A completed load leaves no error view. The failed load after it adds one to the root
        // layout.
        assertNull(page.errorView);
        page.onLoadFailed("demo", null);
        assertSame(page.rootLayout, page.errorView.getParent());
        page.unregisterListeners();
    }

    @Test
    public void theActivitysLifecycleReachesThePageAndItsEndRemovesIt() {
        MachPageActivity page = start("imeituan://www.meituan.com/machpro?mach_bundle_name=demo");
        MachContainer container = page.container;
        final List<String> events = new ArrayList<>();
        container.addListener(new MachEventListener() {
            @Override
            public void onEvent(String eventName, MachMap data) {
                events.add(eventName);
            }
        });
        page.onResume();
        page.onPause();
        // onResume and onPause reach listeners as pageDidAppear and then pageDidDisappear.
        assertEquals("[pageDidAppear, pageDidDisappear]", events.toString());

        page.unregisterListeners();
        // Idling lets any teardown posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.container);
        // The detached instance's view no longer has a parent.
        assertNull(container.machInstance.getContainerView().getParent());
    }

    @Test
    public void aUriWithoutABundleNameFinishesTheActivity() {
        MachPageActivity page = start("imeituan://www.meituan.com/machpro?x=1");
        // Without mach_bundle_name no container is made and the activity finishes.
        assertTrue(page.activity.isFinishing());
        assertNull(page.container);
    }
}
