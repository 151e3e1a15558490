package com.meituan.android.qcsc.business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.mainprocess.HomeUrlHandler;
import com.meituan.qcs.app.android.ui.webview.WebViewActivity;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    /** An app page's path goes out under the app's own scheme and host and reaches its screen. */
    @Test
    public void appPageLinksResolveToTheAppsScreens() {
        MApplication app = (MApplication) RuntimeEnvironment.getApplication();
        app.initApp();

        IntentUtils.openAppPage(app, HomeUrlHandler.buildLoginUrl());
        Intent home = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(home, 0);
        assertEquals(QcscHomeActivity.class.getName(), target.activityInfo.name);

        IntentUtils.openAppPage(app, "/cab/nowhere");
        assertNull(app.getPackageManager().resolveActivity(shadowOf(app).getNextStartedActivity(), 0));
    }

    /** The page the web screen loads for the link a screen started, as the link reaches it. */
    private static String loadedPage(Activity caller) {
        Intent link = shadowOf(caller).getNextStartedActivity();
        ResolveInfo target = caller.getPackageManager().resolveActivity(link, 0);
        assertEquals(WebViewActivity.class.getName(), target.activityInfo.name);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                link.setClassName(caller, target.activityInfo.name)).setup().get();
        return shadowOf(web.webFragment.knbWebCompat.getWebView()).getLastLoadedUrl();
    }

    /** A web row opens the page on the app's web screen, with the common parameters or without. */
    @Test
    public void webLinksOpenTheirPageOnTheWebScreen() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        IntentUtils.openWebUrlWithCommonParam(settings, "https://a.example/status?trip=7");
        Uri page = Uri.parse(loadedPage(settings));
        assertEquals("a.example", page.getHost());
        assertEquals("7", page.getQueryParameter("trip"));
        assertTrue(page.getQueryParameterNames().contains("cityid"));

        IntentUtils.jumpToUrl(settings, "https://a.example/help", true);
        assertEquals("https://a.example/help", loadedPage(settings));

        // an empty link opens nothing
        IntentUtils.openWebUrlWithCommonParam(settings, "");
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
