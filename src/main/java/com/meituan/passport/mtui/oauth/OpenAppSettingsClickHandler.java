/*
 * A dialog button listener that sends the user from a permission-request fragment to the system's
 * app details settings screen. The result comes back to that same fragment.
 */
package com.meituan.passport.mtui.oauth;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OpenAppSettingsClickHandler implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final OAuthCenter.RequestPermissionFragment fragment;

    public OpenAppSettingsClickHandler(final OAuthCenter.RequestPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // If PatchProxy reports a patch for onClick, the patched body runs in place of the code
        // below.
        if (PatchProxy.isSupport(new Object[] { dialogInterface, n }, this, changeQuickRedirect, false, "0cd43bed0e730d92ce2f160e0e43a965", 4611686018427387904L, new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { dialogInterface, n }, this, changeQuickRedirect, false, "0cd43bed0e730d92ce2f160e0e43a965", new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE);
            // Returning here keeps the default settings launch from also running after a patch.
            return;
        }
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI comes from the fragment's activity, so the fragment must be attached
        // when the button is clicked.
        intent.setData(Uri.fromParts("package", this.fragment.getActivity().getPackageName(), null));
        // Launching from the fragment routes the result to its onActivityResult with request code
        // 1000.
        this.fragment.startActivityForResult(intent, 1000);
    }
}
