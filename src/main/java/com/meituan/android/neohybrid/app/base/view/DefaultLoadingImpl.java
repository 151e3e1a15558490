/*
 * Adapts the LoadingDialog interface to a NeoLoadingDialog. createDialog builds the dialog from a
 * Context, and show, dismiss and isShowing forward to it; until createDialog has run they do
 * nothing, and isShowing reports false. Each method first asks PatchProxy.isSupport whether a
 * redirect is registered for it. If one is, it hands the call to PatchProxy.accessDispatch instead
 * of running its own body.
 */
package com.meituan.android.neohybrid.app.base.view;

import android.app.Dialog;
import android.content.Context;

import com.meituan.android.neohybrid.protocol.view.LoadingDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultLoadingImpl implements LoadingDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until createDialog runs, which is why every forwarding method checks it first.
     */
    public NeoLoadingDialog loadingDialog;

    @Override
    public void show(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2191453)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2191453);
        } else if (loadingDialog != null) {
            // showMessage both makes the dialog visible and starts its spinner, laid out for this
            // text.
            loadingDialog.showMessage(message);
        }
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9842997)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9842997);
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15719183)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15719183)).booleanValue();
        }
        // NeoLoadingDialog extends Dialog, so the plain Dialog state answers here.
        Dialog dialog = loadingDialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    @Override
    public void createDialog(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10557647)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10557647);
        } else {
            // Builds a new dialog on each call and does not show it; show must follow for it to
            // appear.
            this.loadingDialog = new NeoLoadingDialog(context);
        }
    }
}
