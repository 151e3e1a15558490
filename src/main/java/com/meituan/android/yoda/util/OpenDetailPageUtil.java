package com.meituan.android.yoda.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * The guide to the app's settings page when a permission the check needs was refused.
 */
public class OpenDetailPageUtil {

    /**
     * A dialog that explains the refused permission; its positive button opens the app's details
     * page in the system settings, the negative one just closes it. Nothing when the screen is gone.
     */
    public static void showPermissionGuideDialog(final Activity activity, String title, String message,
            String positiveText, String negativeText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(negativeText, null)
                .show();
    }
}
