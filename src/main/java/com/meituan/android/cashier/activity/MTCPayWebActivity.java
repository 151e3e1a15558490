/*
 * Specialises the shared web view activity so that its page is hosted by MTCPayWebFragment, built
 * from the arguments the base activity supplies through getFragmentArguments.
 */
package com.meituan.android.cashier.activity;

import android.support.v4.app.Fragment;

import com.meituan.android.cashier.fragment.MTCPayWebFragment;
import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCPayWebActivity extends WebViewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTCPayWebActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00a23c40e0f7cc7bfb820b32c79341b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00a23c40e0f7cc7bfb820b32c79341b0", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final PayBaseWebViewWithTitansFragment createWebFragment() {
        // When a patch supplies the fragment, it is returned instead, and MTCPayWebFragment is not
        // created.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab81dd2d4709f1323f29252f4b4ba585", 4611686018427387904L, new Class[0], PayBaseWebViewWithTitansFragment.class)) {
            return (PayBaseWebViewWithTitansFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab81dd2d4709f1323f29252f4b4ba585", new Class[0], PayBaseWebViewWithTitansFragment.class);
        }
        // Fragment.instantiate creates the fragment by reflection through its public no-arg
        // constructor and attaches getFragmentArguments() as its arguments, so MTCPayWebFragment
        // must keep that constructor. The cast holds because that class is returned as a
        // PayBaseWebViewWithTitansFragment.
        return (MTCPayWebFragment) Fragment.instantiate(this, MTCPayWebFragment.class.getName(), getFragmentArguments());
    }
}
