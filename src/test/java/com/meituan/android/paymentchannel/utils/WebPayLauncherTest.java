/*
 * Opens the web pay page from a plain activity after the app is started. The test then builds that
 * page from the intent the caller started, so the url the launcher put in the intent is the one
 * the page's web view loads.
 */
package com.meituan.android.paymentchannel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.meituan.android.cashier.activity.MTCPayWebActivity;
import com.meituan.android.cashier.fragment.MTCPayWebFragment;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The web channel opens the cashier's web pay page for a result; the page loads the pay url.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPayLauncherTest {

    @Test
    public void opensTheWebPayPageWithTheUrl() {
        // started, the app opens screens as asked (before, it opens its splash screen)
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebPayLauncher.openWebPage(caller, "https://example.com/webpay?tradeno=T1");

        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The launcher uses request code 2323 and targets MTCPayWebActivity by class name.
        assertEquals(2323, started.requestCode);
        assertEquals(MTCPayWebActivity.class.getName(), started.intent.getComponent().getClassName());

        // Building the page from the started intent carries the launcher's extras into the page.
        MTCPayWebActivity page = Robolectric.buildActivity(MTCPayWebActivity.class, started.intent).setup().get();
        assertTrue(page.webViewFragment instanceof MTCPayWebFragment);
        // The page loads the url unchanged, query included.
        assertEquals("https://example.com/webpay?tradeno=T1", shadowOf(page.webViewFragment.webView).getLastLoadedUrl());
    }
}
