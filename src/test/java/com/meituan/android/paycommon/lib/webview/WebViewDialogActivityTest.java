/*
 * The dialog activity is started with an agreement url. The test checks which fragment type it
 * chose and the url that fragment's web view loaded. It then loads a second page before pressing
 * back.
 */
package com.meituan.android.paycommon.lib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meituan.android.paybase.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The dialog web page loads its url in its dialog-sized frame; back closes it even when the page
 * has history.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewDialogActivityTest {

    @Test
    public void loadsThePageAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewDialogActivity.class)
                .putExtra(WebViewActivity.EXTRA_URL, "https://example.com/agreement");
        WebViewDialogActivity page = Robolectric.buildActivity(WebViewDialogActivity.class, intent).setup().get();
        // The page's fragment must be the dialog-sized web fragment.
        assertTrue(page.webViewFragment instanceof WebViewWithTitansDialogFragment);
        assertEquals("https://example.com/agreement", shadowOf(page.webViewFragment.webView).getLastLoadedUrl());

        // A second page is loaded so the web view has history to go back through.
        page.webViewFragment.webView.loadUrl("https://example.com/agreement/2");
        page.onBackPressed();
        // Back still finishes the activity instead of stepping back in the web view.
        assertTrue(page.isFinishing());
    }
}
