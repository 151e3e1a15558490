/*
 * Hands window-insets callbacks from the support library to SnackBarLayout. SnackBarLayout's
 * constructor creates one of these for itself through create and registers it on itself. Each
 * inset dispatch is then passed to the static SnackBarLayout.applyWindowInsets together with the
 * stored layout.
 */
package com.meituan.android.paydebugkit.library.view.widget.snackbar;

import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SnackBarInsetsListener implements OnApplyWindowInsetsListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The layout whose SnackBar receives the insets; it is fixed at construction.
     */
    public final SnackBarLayout snackBarLayout;

    public SnackBarInsetsListener(SnackBarLayout snackBarLayout) {
        this.snackBarLayout = snackBarLayout;
    }

    public static OnApplyWindowInsetsListener create(SnackBarLayout snackBarLayout) {
        return new SnackBarInsetsListener(snackBarLayout);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // When PatchProxy reports a replacement for this method, that result is returned and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view, windowInsetsCompat}, this, changeQuickRedirect, false, "3401beb47db4b17bbe43ade5dab9087f", 4611686018427387904L)) {
            return (WindowInsetsCompat) PatchProxy.accessDispatch(new Object[]{view, windowInsetsCompat}, this, changeQuickRedirect, false, "3401beb47db4b17bbe43ade5dab9087f");
        }
        return SnackBarLayout.applyWindowInsets(this.snackBarLayout, view, windowInsetsCompat);
    }
}
