/*
 * Robolectric test that builds BarCodeHelpActivity with a URL under WebViewActivity.EXTRA_URL and
 * checks that its web view loaded that URL. It then sends the local broadcast
 * barcode__action_receive_order synchronously and checks that the page finishes.
 */
package com.meituan.android.barcodecashier.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.paybase.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The bar-code help page shows its help link and closes once an order arrives for the code.
 */
@RunWith(RobolectricTestRunner.class)
public class BarCodeHelpActivityTest {

    @Test
    public void showsTheHelpPageAndClosesWhenAnOrderArrives() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarCodeHelpActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, "https://example.com/barcode/help");
        ActivityController<BarCodeHelpActivity> controller = Robolectric.buildActivity(BarCodeHelpActivity.class, intent).setup();
        BarCodeHelpActivity page = controller.get();

        // Reads the webViewFragment field directly to reach the web view, whose shadow records the
        // last loaded URL.
        assertEquals("https://example.com/barcode/help", shadowOf(page.webViewFragment.webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // sendBroadcastSync delivers to registered receivers before it returns, so isFinishing can
        // be checked on the next line.
        LocalBroadcastManager.getInstance(page).sendBroadcastSync(new Intent("barcode__action_receive_order"));
        assertTrue(page.isFinishing());
        // The controller runs the rest of the lifecycle, so the destroy path runs after the
        // broadcast.
        controller.pause().stop().destroy();
    }
}
