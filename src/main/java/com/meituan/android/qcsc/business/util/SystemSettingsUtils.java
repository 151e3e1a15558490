/*
 * Opens the system settings screen for this app, choosing the intent by device and logging any
 * failure to launch it rather than throwing.
 */
package com.meituan.android.qcsc.business.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.meituan.qcs.android.app.log.ErrorLogger;

public class SystemSettingsUtils {

    public static void openAppSettings(Context context) {
        try {
            // Any Exception from startActivity, such as no activity handling the intent, is logged
            // and swallowed, so the caller gets no sign that the launch failed.
            context.startActivity(getAppSettingsIntent(context));
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.util.SkipSystemUI", "com.meituan.android.qcsc.business.util.SkipSystemUI.skipNotificationPermissionUi(android.content.Context)");
        }
    }

    public static Intent getAppSettingsIntent(Context context) {
        // This device model only gets the general settings screen.
        if ("Xiaomi".equals(Build.BRAND) && "MI 8".equals(Build.MODEL)) {
            return new Intent(Settings.ACTION_SETTINGS);
        } else {
            Intent intent = new Intent();
            // NEW_TASK lets the settings screen start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package uri names this app, so the details screen opens on its own entry.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            return intent;
        }
    }
}
