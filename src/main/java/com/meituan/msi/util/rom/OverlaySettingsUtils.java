/*
 * Opens the system Settings app's overlay settings screen through an explicit component. It starts
 * the screen only when canResolveIntent finds a matching activity, and otherwise shows a failure
 * snackbar if the context is an Activity. Both methods first let PatchProxy claim the call and
 * skip their bodies when it does.
 */
package com.meituan.msi.util.rom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meituan.msi.runtime.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.List;

public class OverlaySettingsUtils extends RomUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void openOverlaySettings(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = OverlaySettingsUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7416486)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7416486);
            return;
        }
        Intent settings = new Intent();
        settings.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        // NEW_TASK is required for the start to work from a non-Activity context.
        settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (canResolveIntent(settings, context)) {
            context.startActivity(settings);
        } else {
            // With a non-Activity context the failure is silent, because the snackbar needs an
            // Activity.
            if (context instanceof Activity) {
                SnackbarBuilder snackbarBuilder = new SnackbarBuilder((Activity) context, context.getString(R.string.live_enter_setting_fail), -1);
                snackbarBuilder.show();
            }
        }
    }

    /**
     * Returns true when at least one activity accepting CATEGORY_DEFAULT matches the intent, and
     * false for a null intent without querying the package manager.
     */
    public static boolean canResolveIntent(Intent intent, Context context) {
        Object[] objArr = {intent, context};
        ChangeQuickRedirect changeQuickRedirect = OverlaySettingsUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16357922)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16357922);
        }
        if (intent == null) return false;
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }
}
