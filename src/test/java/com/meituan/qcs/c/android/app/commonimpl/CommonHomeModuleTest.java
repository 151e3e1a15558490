/*
 * CommonHomeModule.buildIntent builds a VIEW intent whose deep link carries the order id, limited
 * to this app's package and flagged NEW_TASK. getAppName names QcscHomeActivity, and
 * isActivityValid is false for a plain Activity that was never created. appendUuid takes the
 * chain's request, appends the device uuid from DeviceUtils as a query parameter, and passes the
 * result to proceed once.
 */
package com.meituan.qcs.c.android.app.commonimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonHomeModuleTest {

    @Test
    public void orderDeepLinkOpensTheHomeScreenOfThisApp() {
        Application app = RuntimeEnvironment.getApplication();
        CommonHomeModule module = new CommonHomeModule();

        // The order id "42" ends up as orderId=42 in the deep link.
        Intent intent = module.buildIntent(app, "42");

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("exampleapp://cab.example/cab/home?orderId=42", intent.getDataString());
        assertEquals(app.getPackageName(), intent.getPackage());
        // NEW_TASK is required because the intent is built with the Application as context, and
        // Android only starts an activity from a non-activity context with that flag.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(QcscHomeActivity.class.getName(), module.getAppName());
        // The activity is built but not set up, so it has never gone through onCreate.
        assertFalse(module.isActivityValid(Robolectric.buildActivity(Activity.class).get()));
    }

    @Test
    public void locateRequestsCarryTheDeviceUuid() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Request request = new Request.Builder().url("http://locate.example/locate?a=1").build();
        final List<Request> sent = new ArrayList<>();

        // The chain records whatever is passed to proceed and returns null, since the test reads
        // only the forwarded request.
        CommonHomeModule.appendUuid(app, new ChainInterceptor.Chain() {
            @Override
            public Request request() {
                return request;
            }

            @Override
            public RawResponse proceed(Request next) {
                sent.add(next);
                return null;
            }
        });

        assertEquals(1, sent.size());
        String uuid = DeviceUtils.getUuid(app);
        assertNotNull(uuid);
        // The existing a=1 parameter is kept and the uuid is appended after an ampersand.
        assertEquals("http://locate.example/locate?a=1&uuid=" + uuid, sent.get(0).url());
    }
}
