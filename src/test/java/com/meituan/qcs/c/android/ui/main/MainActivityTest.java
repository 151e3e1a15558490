/*
 * Creates MainActivity with a route URL as its data and checks that its router keeps the intent
 * and starts a screen for it. It then checks that the router drops both the intent and its URL
 * handler when the activity is destroyed.
 */
package com.meituan.qcs.c.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.qcsc.business.router.BaseRouteDispatcher;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void routeUrlIsDispatchedAndDroppedOnDestroy() {
        // The splash initialises the app before it hands on to the router screen.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.setData(Uri.parse("meituanqcsc://qcs.meituan.com/cab/home"));

        // Only create() is run, not the full setup, because routing is already done by the time
        // create returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        MainActivity activity = controller.get();
        // The router field is cast to BaseRouteDispatcher to reach routeIntent and urlHandler.
        BaseRouteDispatcher router = (BaseRouteDispatcher) activity.router;

        // Only the data URI is compared, so the router may hold a different Intent object as long
        // as it carries the same route.
        assertEquals(intent.getData(), router.routeIntent.getData());
        // Some screen must have been started for the route; which screen it is is not checked.
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        controller.destroy();
        // Both references are null after destroy, so the router keeps no intent or handler once
        // the activity is gone.
        assertNull(router.routeIntent);
        assertNull(router.urlHandler);
    }
}
