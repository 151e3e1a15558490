package com.meituan.android.paycommon.lib.webview.specialcontainer.dialogclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.meituan.android.paycommon.lib.R;
import com.meituan.qcs.client.android.MApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The closable web dialog: an http(s) page opens in it without a title bar, a failed page shows
 * the round-corner mask (a tap loads it again), the close icon closes it; other links go to the
 * app that handles them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogCloseActivityTest {

    @Before
    public void setUp() {
        // The app is started as before any screen of it opens; else its start sends the screen
        // started here to the splash.
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
    }

    @Test
    public void showsThePageAndItsErrorMaskAndCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewDialogCloseActivity.openPage(caller, "https://example.com/contract");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(WebViewDialogCloseActivity.class.getName(), intent.getComponent().getClassName());

        WebViewDialogCloseActivity page = Robolectric.buildActivity(WebViewDialogCloseActivity.class, intent).setup().get();
        WebViewDialogCloseFragment fragment = (WebViewDialogCloseFragment) page.webViewFragment;
        WebView webView = fragment.webView;
        assertEquals("https://example.com/contract", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, fragment.titleBar.getVisibility());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://example.com/contract");
        assertNotNull(fragment.maskView);
        assertEquals(R.layout.paybase__network_error_round_conner, fragment.uiManager.maskLayoutResId);
        fragment.maskView.performClick();
        assertNull(fragment.maskView);

        page.findViewById(R.id.webview_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherLinksOpenAsViewIntents() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewDialogCloseActivity.openPage(caller, "meituanpayment://cashier/launch");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("meituanpayment://cashier/launch", intent.getDataString());
    }
}
