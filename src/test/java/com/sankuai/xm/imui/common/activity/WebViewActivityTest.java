package com.sankuai.xm.imui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.meituan.SafeWebView;
import com.sankuai.xm.imui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat's web page screen, started through its intent with a link: plain pages load as they
 * are, pages that ask for the chat's sign-in go through the platform's auth page, and the options
 * copy the link.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static WebViewActivity start(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Help").putExtra("link_url", link);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void plainLinkLoadsAndCanBeCopied() {
        WebViewActivity activity = start("https://help.example/page");
        SafeWebView webView = (SafeWebView) activity.findViewById(R.id.webview);
        assertEquals("https://help.example/page", Shadows.shadowOf(webView).getLastLoadedUrl());

        // First option of the menu: copy the link.
        WebViewActivity.getOptionsDialog(activity).getListView().performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://help.example/page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void linkThatNeedsSignInGoesThroughTheAuthPage() {
        WebViewActivity activity = start("https://help.example/page?a=1&__SAit=1");
        SafeWebView webView = (SafeWebView) activity.findViewById(R.id.webview);
        assertEquals("https://platform.example/cms/content/auth?url=https%3A%2F%2Fhelp.example%2Fpage%3Fa%3D1%26__SAit%3D1",
                Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void signInCookiesGoToThePlatformOnly() {
        start("https://help.example/page?a=1&__SAit=1");
        assertTrue(CookieManager.getInstance().getCookie("https://platform.example/cms").contains("token="));
        assertNull(CookieManager.getInstance().getCookie("https://help.example/page"));
    }
}
