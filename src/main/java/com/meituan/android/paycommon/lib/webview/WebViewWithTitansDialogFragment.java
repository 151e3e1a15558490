/*
 * The web view fragment that WebViewDialogActivity creates, which closes its host activity instead
 * of staying open on back. onCreate runs the base setup and then swaps the title bar's back icon
 * and points its back button at finishActivity. handleBackPressed also calls finishActivity and
 * returns false, so both back paths end in finishing the host. onResume only delegates to the
 * superclass.
 */
package com.meituan.android.paycommon.lib.webview;

import android.os.Bundle;
import android.view.View;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paycommon.lib.PayCommonResources.PayCommonDrawables;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebViewWithTitansDialogFragment extends PayBaseWebViewWithTitansFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WebViewWithTitansDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcb8a6c3bb4d5d019583c8226db1366d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcb8a6c3bb4d5d019583c8226db1366d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "118a30ffa0338c897b429b89a1ef60a1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "118a30ffa0338c897b429b89a1ef60a1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Runs after super.onCreate. initTitleBar dereferences the inherited titleBar and
        // titleBarActions without a null check, so both must be set by then.
        initTitleBar();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff5e4e0f50612c96fd881b0370e7ee98", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff5e4e0f50612c96fd881b0370e7ee98", new Class[0], Void.TYPE);
            return;
        }
        // Only forwards to the superclass unless a patch takes over the call.
        super.onResume();
    }

    @Override
    public final boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b33ef60a892a6e9e030da5db78b492f3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b33ef60a892a6e9e030da5db78b492f3", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Finishes the host activity first, then returns false.
        finishActivity();
        return false;
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cdc56837665033fb96b6fb206f5f55a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cdc56837665033fb96b6fb206f5f55a", new Class[0], Void.TYPE);
            return;
        }
        // Replaces the inherited back icon with the dialog's left-arrow drawable.
        this.titleBar.setBackIcon(PayCommonDrawables.paycommon__webview_dialog_left_arrow);
        // The method reference sends title-bar back clicks to onBackClick, which finishes the host
        // activity.
        this.titleBarActions.setOnBackClickListener(this::onBackClick);
    }

    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9af748a320b2d1f74bdd59ab781bd92f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9af748a320b2d1f74bdd59ab781bd92f", new Class[0], Void.TYPE);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Ignores the clicked view. Every back click closes the host activity through finishActivity.
     */
    private void onBackClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bdd6dc871b91a94e2c4a082117d1a742", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bdd6dc871b91a94e2c4a082117d1a742", new Class[]{View.class}, Void.TYPE);
        } else {
            finishActivity();
        }
    }
}
