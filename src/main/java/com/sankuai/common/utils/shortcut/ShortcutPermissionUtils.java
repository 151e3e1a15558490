package com.sankuai.common.utils.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Where the user allows the app to put shortcuts on the home screen: the app's settings page.
 */
public class ShortcutPermissionUtils {

    public static Intent getPermissionSettingsIntent(Activity activity) {
        if (activity == null) {
            return null;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }
}
