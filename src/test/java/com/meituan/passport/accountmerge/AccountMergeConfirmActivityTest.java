/*
 * Starts AccountMergeConfirmActivity through Robolectric with token and jumpUrl extras and follows
 * what its WebView loads. start runs the full setup lifecycle, so the first load has already
 * happened when a test reads the last loaded URL. Links are fed straight to the WebViewClient to
 * check which URLs get the token appended and which scheme link finishes the screen.
 */
package com.meituan.passport.accountmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.meituan.passport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountMergeConfirmActivityTest {

    private static ActivityController<AccountMergeConfirmActivity> start(String token, String jumpUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountMergeConfirmActivity.class)
                .putExtra("token", token)
                .putExtra("jumpUrl", jumpUrl);
        return Robolectric.buildActivity(AccountMergeConfirmActivity.class, intent).setup();
    }

    @Test
    public void thePageOpensWithTheTokenAndTheVerifiedSchemeEndsTheScreenWithSuccess() {
        // The jumpUrl already has a query, so the token is expected to be joined with & rather
        // than ?.
        AccountMergeConfirmActivity activity = start("t1", "https://account.example.com/merge?from=app").get();
        WebView webView = activity.findViewById(R.id.passport_account_merge_webview);
        assertEquals("https://account.example.com/merge?from=app&token=t1", shadowOf(webView).getLastLoadedUrl());

        // Links on the same host get the token too; others open as they are.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://account.example.com/step2");
        // step2 has no query of its own, so here the token is expected to start one with ?.
        assertEquals("https://account.example.com/step2?token=t1", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example.com/help");
        assertEquals("https://other.example.com/help", shadowOf(webView).getLastLoadedUrl());

        // This scheme link carries accountVerifiedSucceed=1. It is expected to set RESULT_OK and
        // finish the activity instead of loading anything.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "appscheme://www.app.example?accountVerifiedSucceed=1");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutATokenNothingIsLoaded() {
        AccountMergeConfirmActivity activity = start(null, "https://account.example.com/merge").get();
        WebView webView = activity.findViewById(R.id.passport_account_merge_webview);
        // A null token leaves the WebView with no load at all, so the last loaded URL stays null.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }
}
