/*
 * Drives the mail login screen by calling its WebViewClient directly. The screen is started with a
 * login URL and a watched URL, and the test checks the first load. A page outside the watched
 * prefix leaves the screen open. The first page under the prefix ends the screen with RESULT_OK
 * and that page's URL as the result extra.
 */
package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mail login screen as OpenMailLogin opens it: it loads the login page, offers a refresh, and
 * ends with the first page under the watched prefix as its result.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorUrlWebActivityTest {

    @Test
    public void endsWithTheFirstPageUnderTheWatchedUrl() {
        // The screen is named by the session's own class-name constant, not by a class literal, so
        // the test follows the name the session uses.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MailLoginSession.MONITOR_ACTIVITY)
                .putExtra(MailLoginSession.KEY_URL, "https://mail.example.com/login")
                .putExtra(MailLoginSession.KEY_MONITOR_URL, "https://mail.example.com/home");
        MonitorUrlWebActivity screen = Robolectric.buildActivity(MonitorUrlWebActivity.class, intent).setup().get();
        assertTrue(screen.webViewFragment instanceof MonitorUrlWebFragment);
        WebView webView = screen.webViewFragment.webView;
        assertEquals("https://mail.example.com/login", shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Page events are fed to the client by hand. Starting a page puts the refresh label on the
        // title bar's right view.
        client.onPageStarted(webView, "https://mail.example.com/login", null);
        assertEquals("刷新", screen.webViewFragment.titleBar.rightView.getText().toString());
        client.onPageFinished(webView, "https://mail.example.com/login");
        assertFalse(screen.isFinishing());

        // A query string doesn't stop the match, because the watched URL is still a prefix of this
        // one. The full URL, query included, is what comes back as the result.
        client.onPageFinished(webView, "https://mail.example.com/home?box=1");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("https://mail.example.com/home?box=1",
                shadowOf(screen).getResultIntent().getStringExtra(MailLoginSession.KEY_RESULT_URL));
    }
}
