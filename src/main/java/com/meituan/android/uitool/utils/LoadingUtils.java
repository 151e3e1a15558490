/*
 * Keeps at most one progress dialog in a static field: showing a new one first dismisses the old
 * one, and hiding clears the field so it no longer refers to the activity.
 */
package com.meituan.android.uitool.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.meituan.android.uitool.library.ResourceIds;

/**
 * The tool's one loading indicator: shown over a page, hidden when the work ends.
 */
public class LoadingUtils {

    private static ProgressDialog dialog;

    public static void showLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hideLoading();
        // Indeterminate and not cancellable by the user, so only hideLoading takes it off.
        dialog = ProgressDialog.show(activity, null, activity.getString(ResourceIds.StringIds.pxe_mock_loading), true, false);
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
