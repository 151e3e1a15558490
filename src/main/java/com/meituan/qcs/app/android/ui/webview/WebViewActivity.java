/*
 * Full-screen host for a KNB web page. onCreate turns the launching Intent into fragment arguments
 * through handleIntent and places a KNBFragment in R.id.fragment_stub. It can also enable WebView
 * debugging and start an update check, and onStart can upload the login push token. Activity
 * results, permission results and back presses are forwarded to that fragment, so webFragment has
 * to be set in onCreate before any of them arrive. openExternal is the static way to open a URL
 * inside this app; it routes web addresses through a bridge URL taken from the environment config.
 */
package com.meituan.qcs.app.android.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.c.android.app.push.tools.PushTokenManager;
import com.meituan.qcs.client.android.app.update.UpdateChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.UriUtil;

import rx.subscriptions.CompositeSubscription;

/**
 * H5承载Activity
 */

public class WebViewActivity extends BaseActivity {

    /**
     * Boolean extras; each check below needs the key present and set to true, so a missing extra
     * counts as false.
     */
    public static final String SHOW_UPDATE_EXTRA = "extra_show_update";
    public static final String SET_PUSH_TOKEN_EXTRA = "extra_set_push_token";

    public UpdateChecker updateChecker;
    /**
     * Created in onCreate and the target of every callback this activity forwards.
     */
    public KNBFragment webFragment;

    public CompositeSubscription subscriptions;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so once any instance starts the update check, no later WebViewActivity in the same
     * process starts another, even if its intent asks for one.
     */
    public static boolean updateShown = false;
    public WebViewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 847974)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 847974);
            return;
        }
        subscriptions = new CompositeSubscription();
    }

    public static Bundle handleIntent(Intent intent) {
        /**
         * Uri的优先级大于Extra，所以需要先读取extra再填充Uri内容。
         */
        if (PatchProxy.isSupport(new Object[]{intent}, null, changeQuickRedirect, 84966)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{intent}, null, changeQuickRedirect, 84966);
        }
        // A null intent yields an empty bundle rather than null, so the fragment always gets
        // arguments.
        Bundle arguments = new Bundle();
        if (null == intent) {
            return arguments;
        }

        Bundle extras = intent.getExtras();
        if (extras != null) {

            // A failed copy of the extras is only reported; the URI query parameters are still
            // applied after it.
            try {
                arguments.putAll(extras);
            } catch (Exception e) {
                ErrorLogger.Instance.report(e,
                        "com.meituan.qcs.c.android.ui.webview.WebViewActivity",
                        "com.meituan.qcs.c.android.ui.webview.WebViewActivity.handleIntent(android.content.Intent)");
            }
        }
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                UriUtil.fillQueryParameterInBundle(uri, arguments);
            } catch (Exception e) {
                ErrorLogger.Instance.report(e,
                        "com.meituan.qcs.c.android.ui.webview.WebViewActivity",
                        "com.meituan.qcs.c.android.ui.webview.WebViewActivity.handleIntent(android.content.Intent)");
            }
        }

        return arguments;
    }

    /**
     * Sends a VIEW intent limited to this app's own package, so only this app's activities can
     * receive it.
     */
    public static void openExternal(Activity context, String url) {

        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, 16369070)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, 16369070);
            return;
        }
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(AppUtils.getPackageName(context));

        if (URLUtil.isNetworkUrl(url)) {
            String bridge = EnvManager.getEnvConfig().getBridgeUrl();
            String queryKey = EnvManager.getEnvConfig().getUrlParamKey();
            Uri.Builder builder = Uri.parse(bridge).buildUpon();
            builder.appendQueryParameter(queryKey, url);
            intent.setData(builder.build());
        } else {
            intent.setData(Uri.parse(url));
        }

        // If nothing in the package handles the resulting URI, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 14535570)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 14535570);
            return;
        }

        // Begin and end bracket the whole result dispatch. Catching Throwable around the fragment
        // call makes sure endActivityResult is still reached when forwarding fails.
        PrivacyAop.beginActivityResult();

        super.onActivityResult(requestCode, resultCode, data);
        try {
            webFragment.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.webview.WebViewActivity",
                    "com.meituan.qcs.c.android.ui.webview.WebViewActivity.onActivityResult(int,int,android.content.Intent)");
        }
        PrivacyAop.endActivityResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11246844)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11246844);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // The fragment receives the merged intent bundle as its arguments; replace puts it into
        // the stub container, and commit applies the transaction asynchronously.
        webFragment = (KNBFragment) Fragment.instantiate(this, KNBFragment.class.getName(), WebViewActivity.handleIntent(getIntent()));

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub, webFragment).commit();

        // setWebContentsDebuggingEnabled is static, so a single launch with the debug flag turns
        // on debugging for every WebView in the process.
        CoreStorage coreStorage = CoreStorage.getDebug(this);
        boolean enableHostDebug = coreStorage.getBoolean("enable_host_debug", false);
        if (enableHostDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The flag is raised before the check starts, so any later instance sees it at once; the
        // checker is kept so onDestroy can release it.
        if (checkShowUpdate()) {
            updateShown = true;
            updateChecker = new UpdateChecker(this);
            updateChecker.check();
        }
    }

    public final boolean checkSetPushToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16045092)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16045092);
        }
        Intent intent = null;
        try {
            // A getIntent failure is reported and treated like a missing extra, so the method
            // returns false.
            intent = getIntent();
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.webview.WebViewActivity",
                    "com.meituan.qcs.c.android.ui.webview.WebViewActivity.checkSetPushToken()");
        }

        return intent != null && intent.hasExtra(SET_PUSH_TOKEN_EXTRA)
                && intent.getBooleanExtra(SET_PUSH_TOKEN_EXTRA, false);
    }

    public final boolean checkShowUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16591698)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16591698);
        }
        Intent intent = null;
        try {
            intent = getIntent();
        } catch (Exception e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.webview.WebViewActivity",
                    "com.meituan.qcs.c.android.ui.webview.WebViewActivity.checkShowUpdate()");
        }

        // Example: a second activity launched with extra_show_update set to true gets false here
        // once the first has set updateShown.
        return !updateShown && intent != null && intent.hasExtra(SHOW_UPDATE_EXTRA)
                && intent.getBooleanExtra(SHOW_UPDATE_EXTRA, false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14860389)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14860389);
            return;
        }
        super.onDestroy();
        // The checker exists only if the update check ran in onCreate; here it is released and
        // cleared.
        if (updateChecker != null) {
            updateChecker.release();
            updateChecker = null;
        }

        // An unsubscribed CompositeSubscription stays unsubscribed, so anything added to it later
        // is unsubscribed at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, 8499152)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, 8499152);
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Guarded like onActivityResult: a failure inside the fragment is reported and not
            // rethrown.
            webFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Throwable e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.webview.WebViewActivity",
                    "com.meituan.qcs.c.android.ui.webview.WebViewActivity.onRequestPermissionsResult(int,java.lang.String[],int[])");
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10146505)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10146505);
            return;
        }
        super.onStart();
        // onStart runs on every start, not just the first, so the token upload repeats each time
        // the activity comes back to the foreground while its intent still carries the extra.
        if (checkSetPushToken()) {
            PushTokenManager.uploadLoginToken(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12017855)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12017855);
            return;
        }
        // super.onBackPressed is not called, so whether the page goes back or the activity closes
        // is left entirely to the fragment.
        webFragment.onBackPressed();
    }
}
