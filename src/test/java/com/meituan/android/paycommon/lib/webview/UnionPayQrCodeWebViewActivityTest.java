package com.meituan.android.paycommon.lib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.android.paycommon.lib.Downgrade.DowngradeCallback;
import com.meituan.android.paycommon.lib.Downgrade.DowngradeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The UnionPay QR page as MediumUnionPayQrCodeActivity opens it: UnionPay's pay and auth urls are
 * loaded as the pages that replace them, with the app's tracking parameters; other urls load as
 * they are.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionPayQrCodeWebViewActivityTest {

    @After
    public void tearDown() {
        DowngradeManager.getInstance().config = null;
    }

    private static UnionPayQrCodeWebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnionPayQrCodeWebViewActivity.class)
                .putExtra("url", "https://qr.example.com/start");
        return Robolectric.buildActivity(UnionPayQrCodeWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void unionPayUrlsLoadTheirReplacementPages() {
        UnionPayQrCodeWebViewActivity page = open();
        WebView webView = page.mKnbWebCompat.getWebView();
        assertEquals("https://qr.example.com/start", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(UnionPayQrCodeWebViewActivity.UNIONPAY_USER_AGENT));
        WebViewClient client = shadowOf(webView).getWebViewClient();

        String payUrl = UnionPayQrCodeWebViewActivity.UNION_PAY_URL + "?id=7";
        assertTrue(client.shouldOverrideUrlLoading(webView, payUrl));
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        // The page's route is in the fragment; the tracking parameters go in the query before it.
        assertTrue(loaded.toString().startsWith("https://quickpass.example/resource/unionpay/index.html?"));
        assertEquals("/pay?qrCode=" + payUrl + "&qrCodeMode=1", loaded.getFragment());
        assertTrue(loaded.getQueryParameterNames().contains("uuid"));

        assertTrue(client.shouldOverrideUrlLoading(webView, UnionPayQrCodeWebViewActivity.UNION_AUTH_URL + "?code=9"));
        Uri auth = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertTrue(auth.toString().startsWith(UnionPayQrCodeWebViewActivity.QUICKPASS_AUTH_CODE_URL + "?code=9"));
        assertTrue(auth.getQueryParameterNames().contains("ci"));

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://qr.example.com/other"));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPayUrlWithSeveralParametersIsPassedWholeAsTheQrCode() {
        UnionPayQrCodeWebViewActivity page = open();
        WebView webView = page.mKnbWebCompat.getWebView();
        String payUrl = UnionPayQrCodeWebViewActivity.UNION_PAY_URL + "?id=7&sign=ab";
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, payUrl));
        Uri route = Uri.parse("https://page" + Uri.parse(shadowOf(webView).getLastLoadedUrl()).getEncodedFragment());
        assertEquals(payUrl, route.getQueryParameter("qrCode"));
        assertEquals("1", route.getQueryParameter("qrCodeMode"));
    }

    @Test
    public void theRemoteConfigNamesOtherUrls() {
        new DowngradeCallback(DowngradeManager.getInstance()).onChanged(true,
                "{\"host\":\"https://up.example.com\",\"payPath\":\"/pay\",\"authPath\":\"/auth\","
                        + "\"replacedHost\":\"https://qp.example.com\",\"replacedPayPath\":\"/p\",\"replacedAuthPath\":\"/a\"}");
        UnionPayQrCodeWebViewActivity page = open();
        WebView webView = page.mKnbWebCompat.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, UnionPayQrCodeWebViewActivity.UNION_PAY_URL));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://up.example.com/auth?code=1"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://qp.example.com/a?code=1"));
    }
}
