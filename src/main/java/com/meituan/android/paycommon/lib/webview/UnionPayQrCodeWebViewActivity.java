/*
 * Hosts a web view that sends UnionPay QR gateway pages to QuickPass pages instead. When the web
 * view asks to load a URL, shouldOverrideUrlLoading checks it against a gateway auth URL and a
 * gateway pay URL. Each of these URLs comes from the downgrade config or a built-in default. A
 * match is rewritten to its QuickPass target, given analytics query parameters by
 * appendAnalyticsParams, and loaded by this class. The last URL loaded this way is kept in
 * currentUrl, which the SSL error callback reports, and the web view is given a fixed user agent
 * string.
 */
package com.meituan.android.paycommon.lib.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;

import com.meituan.android.paybase.common.analyse.AnalyticsReporter;
import com.meituan.android.paybase.common.analyse.AnalyticsReporter.AnalyticsEventBuilder;
import com.meituan.android.paybase.common.analyse.cat.CatReporter;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;
import com.meituan.android.paycommon.lib.Downgrade.DowngradeConfig;
import com.meituan.android.paycommon.lib.Downgrade.DowngradeManager;
import com.sankuai.meituan.android.knb.base.BaseKNBWebViewActivity;
import com.sankuai.meituan.android.knb.listener.OnAppendUAListener;
import com.sankuai.meituan.android.knb.listener.OnWebClientListener;

public class UnionPayQrCodeWebViewActivity extends BaseKNBWebViewActivity implements OnAppendUAListener, OnWebClientListener {

    /**
     * Keys for resolveHost. The REPLACED keys give the incoming gateway URLs to match, and the
     * REPLACE keys give the QuickPass URLs those matches are turned into.
     */
    public static final String KEY_REPLACE_PAY_HOST = "key_replace_union_pay_host";
    public static final String KEY_REPLACED_PAY_HOST = "key_replaced_union_pay_host";
    public static final String KEY_REPLACE_AUTH_HOST = "key_replace_union_auth_host";
    public static final String KEY_REPLACED_AUTH_HOST = "key_replaced_union_auth_host";
    public static final String UNIONPAY_USER_AGENT = "UnionPay/1.0 ExamplePay";
    /**
     * Defaults used when resolveHost returns an empty string. The two gateway URLs are the ones
     * matched, and the two QuickPass URLs are the rewrite targets.
     */
    public static final String UNION_PAY_URL = "https://qr.95516.com/qrcGtwWeb-web/api/pay";
    public static final String UNION_AUTH_URL = "https://qr.95516.com/qrcGtwWeb-web/api/userAuth";
    public static final String QUICKPASS_AUTH_CODE_URL = "https://quickpass.example/qrcode/userauth/authcode";
    public static final String QUICKPASS_PAY_PAGE_URL = "https://quickpass.example/resource/unionpay/index.html#/pay";
    /**
     * Set only when shouldOverrideUrlLoading rewrites a URL, and read by onReceivedSslError.
     */
    public String currentUrl = "";

    @Override
    public void onWebCompatCreated() {
        super.onWebCompatCreated();
        // Registers this activity as both listeners, so onAppendUA and the page callbacks below
        // are called on it.
        mKnbWebCompat.setOnAppendUAListener(this);
        mKnbWebCompat.setOnWebViewClientListener(this);
    }

    // Builds the host override for the given key from the downgrade config; empty when none is configured.
    private String resolveHost(String key) {
        // Stays empty for a missing config or an unknown key, which callers take to mean that the
        // default constant should be used.
        String result = "";
        DowngradeConfig config = DowngradeManager.getInstance().config;
        if (config != null) {
            switch (key) {
                case KEY_REPLACED_AUTH_HOST:
                    result = config.host + config.authPath;
                    break;
                case KEY_REPLACED_PAY_HOST:
                    result = config.host + config.payPath;
                    break;
                case KEY_REPLACE_AUTH_HOST:
                    result = config.replacedHost + config.replacedAuthPath;
                    break;
                case KEY_REPLACE_PAY_HOST:
                    result = config.replacedHost + config.replacedPayPath;
                    break;
            }
        }
        return result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Each URL falls back to its constant when the config gives an empty string. On the
        // non-empty branch resolveHost runs a second time.
        String replacedAuthHost = TextUtils.isEmpty(resolveHost(KEY_REPLACED_AUTH_HOST)) ? UNION_AUTH_URL : resolveHost(KEY_REPLACED_AUTH_HOST);
        String replacedPayHost = TextUtils.isEmpty(resolveHost(KEY_REPLACED_PAY_HOST)) ? UNION_PAY_URL : resolveHost(KEY_REPLACED_PAY_HOST);
        String authHost = TextUtils.isEmpty(resolveHost(KEY_REPLACE_AUTH_HOST)) ? QUICKPASS_AUTH_CODE_URL : resolveHost(KEY_REPLACE_AUTH_HOST);
        String payHost = TextUtils.isEmpty(resolveHost(KEY_REPLACE_PAY_HOST)) ? QUICKPASS_PAY_PAGE_URL : resolveHost(KEY_REPLACE_PAY_HOST);

        // Auth is checked first, so a URL that contains both gateway URLs is handled as auth.
        // Returning true means this class has loaded the replacement page itself.
        if (url.contains(replacedAuthHost)) {
            // Only the first occurrence is swapped, so the rest of the URL, such as its query,
            // carries over to the QuickPass auth page.
            url = url.replaceFirst(replacedAuthHost, authHost);
            url = appendAnalyticsParams(url);
            currentUrl = url;
            mKnbWebCompat.loadUrl(url);
            return true;
        } else if (url.contains(replacedPayHost)) {
            // The whole intercepted URL is passed on as the QR code.
            String newPayUrl = payHost + "?qrCode=" + Uri.encode(url) + "&qrCodeMode=1";
            // For example, a gateway URL ending in pay?x=1 becomes payHost?qrCode=<that URL
            // encoded>&qrCodeMode=1, which then gains the analytics parameters.
            newPayUrl = appendAnalyticsParams(newPayUrl);
            currentUrl = newPayUrl;
            mKnbWebCompat.loadUrl(newPayUrl);
            return true;
        }
        // URLs that match neither pattern are left untouched.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Closes the page directly, without calling the base implementation.
        finish();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        AnalyticsEventBuilder eventBuilder = new AnalyticsEventBuilder();
        // Reports the failing URL under the same event id that the SSL error path uses.
        AnalyticsReporter.report("b_8jsovuev", eventBuilder.param("url", failingUrl).param("info", "互联互通url加载失败").params);
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        AnalyticsEventBuilder eventBuilder = new AnalyticsEventBuilder();
        // Reports currentUrl, the last URL this class rewrote, instead of a URL taken from the
        // error. It stays empty until a rewrite has happened.
        AnalyticsReporter.report("b_8jsovuev", eventBuilder.param("url", currentUrl).param("info", "互联互通url加载失败").params);
        CatReporter.logEvent("urlOpenError", "UnionPayQrCodeWebViewActivity_onReceivedSslError" + currentUrl);
    }

    /**
     * Adds each of eight tracking parameters only when the URL lacks it or has it empty, so values
     * already present are kept as they are.
     */
    public final String appendAnalyticsParams(String url) {
        PayProvider config = PayConfig.getProvider();
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
            long cityId = 0;
            try {
                // A non-numeric city id is reported and leaves cityId at 0, and any value of 0 or
                // below is sent as an empty ci. For example, "abc" or "-1" gives ci= while "10"
                // gives ci=10.
                cityId = Long.parseLong(config.getCityId());
            } catch (NumberFormatException e) {
                AnalyticsReporter.reportException(e, "UnionPayQrCodeWebViewActivity_appendAnalyzeParams", null);
            }
            builder.appendQueryParameter("ci", cityId <= 0 ? "" : String.valueOf(cityId));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
            builder.appendQueryParameter("uuid", config.getUuid());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
            builder.appendQueryParameter("version_name", config.getAppVersionName());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
            // The numeric app version code is sent as text under utm_term.
            builder.appendQueryParameter("utm_term", String.valueOf(config.getAppVersionCode()));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_campaign"))) {
            builder.appendQueryParameter("utm_campaign", config.getCampaign());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            builder.appendQueryParameter("utm_medium", config.getPlatform());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
            builder.appendQueryParameter("utm_content", config.getDeviceId());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
            builder.appendQueryParameter("utm_source", config.getChannel());
        }
        return builder.toString();
    }

    @Override
    public String onAppendUA() {
        // The same fixed agent string is returned on every call.
        return UNIONPAY_USER_AGENT;
    }
}
