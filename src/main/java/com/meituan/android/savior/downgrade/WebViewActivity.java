/*
 * Shows the KNB fragment in this activity: it builds the fragment's arguments from the launching
 * Intent, places the fragment in the fragment_stub container, and forwards activity results and
 * permission results to it. Web contents debugging is turned on only on API 19 or later and only
 * when the downgrade config reports debug mode. As in the fragment, each method first checks
 * PatchProxy and skips its body when a redirect handles the call.
 */
package com.meituan.android.savior.downgrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qcs.downgrade.R;
import com.sankuai.meituan.android.knb.util.UriUtil;

public class WebViewActivity extends FragmentActivity {

    /**
     * Set in onCreate; the result-forwarding methods use it without a null check, so they rely on
     * onCreate having run first.
     */
    public KNBFragment knbFragment;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b4ca737ba621167401e1bbd75486c1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b4ca737ba621167401e1bbd75486c1b");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcssavior_activity_webview);
        // The fragment is created by class name with the bundle from buildArguments as its
        // arguments, and replace swaps out anything already in fragment_stub.
        knbFragment = (KNBFragment) KNBFragment.instantiate(this, KNBFragment.class.getName(), buildArguments(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_stub, knbFragment).commit();

        boolean isDebug = DowngradeManager.getInstance().getConfig().isDebug();
        // setWebContentsDebuggingEnabled exists only from KITKAT on, and it is static, so it
        // affects every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public static Bundle buildArguments(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The method is static, so it passes a null target and true for the static flag.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7feda65aec1da114aed8f7ba6a76cfef", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7feda65aec1da114aed8f7ba6a76cfef");
        }
        Bundle bundle = new Bundle();
        // A null intent yields an empty bundle, so callers never receive null.
        if (intent == null) {
            return bundle;
        }
        Bundle intentExtras = intent.getExtras();
        // Extras are copied first, then the URI's query parameters are filled into the same
        // bundle; each step has its own catch, so a failing URI step still leaves the extras in
        // place.
        if (intentExtras != null) {
            try {
                bundle.putAll(intentExtras);
            } catch (Exception e) {
            }
        }
        Uri uri = intent.getData();
        if (uri != null) {
            try {
                UriUtil.fillQueryParameterInBundle(uri, bundle);
            } catch (Exception e2) {
            }
        }
        return bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ca7bf507ab83e990b1618df91de9e77c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ca7bf507ab83e990b1618df91de9e77c");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass gets the result first, then it is passed on to the fragment explicitly.
        knbFragment.onActivityResult(requestCode, resultCode, data);
    }

    //回调由Activity中传递，targetSDK < 23 的应用不会有该回调，不影响
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {Integer.valueOf(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb4097cde5ce43ba37aecc51eea79e86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb4097cde5ce43ba37aecc51eea79e86");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass handles the result first, then the fragment receives the same arrays.
        knbFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
