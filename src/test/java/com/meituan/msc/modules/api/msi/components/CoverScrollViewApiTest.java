/*
 * Checks that the cover scroll view API keeps one view per viewId in its `views` map. The first
 * coverScrollView call for an id creates a view on the portal's activity, and repeat calls with
 * that id reuse the same instance. A new id adds a second entry, and every call goes through
 * `container.invoke` and must answer status 200.
 */
package com.meituan.msc.modules.api.msi.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.api.msi.components.coverview.CoverScrollView;
import com.meituan.msi.MsiTestPortal;
import com.meituan.msi.bean.ContainerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The cover scroll view component, called through the portal that the service loader fills.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverScrollViewApiTest {

    /**
     * The viewId selects the view; scrollTop is the same 10 on every call, so only the id differs
     * between views.
     */
    private static JsonObject view(int viewId) {
        JsonObject args = new JsonObject();
        args.addProperty("viewId", viewId);
        args.addProperty("scrollTop", 10);
        return args;
    }

    @Test
    public void firstCallOnAViewIdCreatesItsViewLaterCallsUpdateIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiTestPortal container = new MsiTestPortal(activity, new ContainerInfo(ContainerInfo.CONTAINER_MSC, "app1", "1.0"));

        assertEquals(200, container.invoke("coverScrollView", view(3)).get("statusCode").getAsInt());
        CoverScrollViewApi api = (CoverScrollViewApi) container.portal.apiOf(CoverScrollViewApi.class);
        assertEquals(1, api.views.size());
        // With one entry in the map, its first value is the view just created.
        CoverScrollView created = api.views.values().iterator().next();
        assertSame(activity, created.getContext());

        assertEquals(200, container.invoke("coverScrollView", view(3)).get("statusCode").getAsInt());
        assertSame(created, api.views.values().iterator().next());
        container.invoke("coverScrollView", view(4));
        assertEquals(2, api.views.size());
    }
}
