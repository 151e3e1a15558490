package com.meituan.android.paybase.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.android.paybase.config.PayConfig;

/**
 * The pay library's web page: shows the http(s) page named by the "url" extra.
 */
public class WebViewActivity extends Activity {

    public static final String EXTRA_URL = "url";

    public WebView webView;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    /**
     * Opens the page with no URL from the application context.
     */
    public static void openWebView() {
        Context context = PayConfig.getProvider().getApplicationContext();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Context context, String url) {
        Intent intent = createIntent(context, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchForResult(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(createIntent(activity, url), requestCode);
    }

    public static void launchFromFragmentForResult(Fragment fragment, String url, int requestCode) {
        if (fragment.getContext() == null) {
            return;
        }
        fragment.startActivityForResult(createIntent(fragment.getContext(), url), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Links inside the page stay in this web view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
