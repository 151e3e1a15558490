package com.meituan.android.paybase.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.config.PayConfig;
import com.sankuai.meituan.android.knb.util.UriUtil;

/**
 * The pay library's web page: shows the http(s) page named by the "url" extra (or the link's "url"
 * parameter) in the web fragment that {@link #createWebFragment()} makes (the intent's extras and
 * the link's parameters are its arguments).
 */
public class WebViewActivity extends PayBaseActivity {

    public static final String EXTRA_URL = "url";

    public PayBaseWebViewWithTitansFragment webViewFragment;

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
        setupContentView();
    }

    /**
     * Shows the web fragment as the whole screen; a screen with a layout of its own overrides this
     * and adds the fragment itself.
     */
    public void setupContentView() {
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        setContentView(content);
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content);
        if (restored instanceof PayBaseWebViewWithTitansFragment) {
            webViewFragment = (PayBaseWebViewWithTitansFragment) restored;
            return;
        }
        webViewFragment = createWebFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, webViewFragment).commitAllowingStateLoss();
    }

    public PayBaseWebViewWithTitansFragment createWebFragment() {
        return (PayBaseWebViewWithTitansFragment) Fragment.instantiate(this,
                PayBaseWebViewWithTitansFragment.class.getName(), getFragmentArguments());
    }

    public Bundle getFragmentArguments() {
        if (getIntent() == null) {
            return null;
        }
        // A link (the half page's halfpage/launch) names the page in its query, as extras do.
        Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        UriUtil.fillQueryParameterInBundle(getIntent().getData(), arguments);
        return arguments;
    }

    @Override
    public void onBackPressed() {
        if (webViewFragment != null && webViewFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
