/*
 * A dialog button listener that holds a permission-request fragment; its click handler only hands
 * off to a runtime patch when PatchProxy reports one, and otherwise returns without acting.
 */
package com.meituan.passport.mtui.oauth;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissOnlyClickHandler implements DialogInterface.OnClickListener {
    /**
     * Hook for PatchProxy; while it holds no patch for onClick, the method body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final OAuthCenter.RequestPermissionFragment fragment;

    public DismissOnlyClickHandler(final OAuthCenter.RequestPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Both calls take the same argument array and signature so a patch can replace this
        // method.
        if (PatchProxy.isSupport(new Object[] { dialogInterface, n }, this, changeQuickRedirect, false, "55eb09ae666aff602dd0c92c4a291dd2", 4611686018427387904L, new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { dialogInterface, n }, this, changeQuickRedirect, false, "55eb09ae666aff602dd0c92c4a291dd2", new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE);
        }
    }
}
