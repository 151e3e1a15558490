/*
 * Web activity whose page is shown by a MonitorUrlWebFragment built from the extras of the intent
 * that started it. createWebFragment instantiates that fragment with getFragmentArguments as its
 * arguments, so the extras the activity was launched with reach the fragment. Every method and the
 * constructor first offer the call to PatchProxy and run their own body only when no redirect is
 * installed.
 */
package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MonitorUrlWebActivity extends WebViewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MonitorUrlWebActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "135614db6bfe163cd35238c77d03076f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "135614db6bfe163cd35238c77d03076f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "103855f4e9477a3fe7c0512877316d16", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "103855f4e9477a3fe7c0512877316d16", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Only the base onCreate runs here unless a patch redirect handles the call.
            super.onCreate(bundle);
        }
    }

    @Override
    public final PayBaseWebViewWithTitansFragment createWebFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbb0847a7c032203b6c6f2eb8264bc26", 4611686018427387904L, new Class[0], PayBaseWebViewWithTitansFragment.class)) {
            return (PayBaseWebViewWithTitansFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbb0847a7c032203b6c6f2eb8264bc26", new Class[0], PayBaseWebViewWithTitansFragment.class);
        }
        // Fragment.instantiate creates the class through its public no-argument constructor and
        // attaches the bundle as its arguments; when the bundle is null the fragment gets no
        // arguments.
        return (MonitorUrlWebFragment) Fragment.instantiate(this, MonitorUrlWebFragment.class.getName(), getFragmentArguments());
    }

    @Override
    public final Bundle getFragmentArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "695ae3d11a7834e4e96f699a548aff91", 4611686018427387904L, new Class[0], Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "695ae3d11a7834e4e96f699a548aff91", new Class[0], Bundle.class);
        }
        // Null when the launching intent carries no extras.
        return getIntent().getExtras();
    }
}
