/*
 * Starts the app and checks the web page URLs that ServerUtils.ApiUrls builds. Each URL is a base
 * from ServerUtils with a fixed path appended, and any order id or parameter passed in is put into
 * the query.
 */
package com.meituan.qcs.client.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.qcsc.business.util.ServerUtils;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppApiParamsTest {

    @Test
    public void theStartedAppHandsOutTheWebPagesThatItsScreensOpen() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // The entry base is read once, and the next three asserts expect their URLs to start with
        // it.
        String dache = ServerUtils.INSTANCE.getEntDacheUrl(RuntimeEnvironment.getApplication());

        assertEquals(ServerUtils.INSTANCE.getFeUrl(RuntimeEnvironment.getApplication()) + "/recDriver",
                ServerUtils.ApiUrls.getFaqUrl());
        assertEquals(dache + "/tripShare/setting", ServerUtils.ApiUrls.getStatusUrl());
        // With the id "42", the help URL is the base plus /prePay?allowBalance=1&orderId=42, so
        // the id lands at the end of the query.
        assertEquals(dache + "/prePay?allowBalance=1&orderId=42", ServerUtils.ApiUrls.getHelpUrl("42"));
        assertEquals(dache + "/rule", ServerUtils.ApiUrls.getDetailUrl("/rule"));
        // Only the end of the merged URL is checked, so its base is left open.
        assertTrue(ServerUtils.ApiUrls.getMergedUrl("p", "42").endsWith("/activity?param=p&orderId=42"));
    }
}
