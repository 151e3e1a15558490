/*
 * Opens a settings screen where the user can manage this app's permissions, choosing the screen
 * from the integer version that getMiuiVersion parses. Each opener builds an intent that carries
 * the app's package name and checks it with canResolveIntent before starting it. When nothing
 * resolves, it shows a failure snackbar if the context is an Activity. Every method first offers
 * its arguments to PatchProxy, and when a patch claims the call, the patched path runs and the
 * body below is skipped.
 */
package com.meituan.msi.util.rom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.meituan.msi.runtime.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.List;

public class MiuiUtils extends RomUtils {
    /**
     * Passed to PatchProxy.isSupport by every method in this class, so this one static value
     * governs patch dispatch for all of them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps 5 to the standard app details screen, 6 and 7 to AppPermissionsEditorActivity, and 8 to
     * PermissionsEditorActivity. Any other value, including the -1 that getMiuiVersion returns
     * when parsing fails, opens nothing and shows no message.
     */
    public static void openPermissionSettingsByVersion(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = MiuiUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16498685)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16498685);
            return;
        }
        int version = getMiuiVersion();
        if (version == 5) {
            openAppDetailsSettings(context);
        } else if (version == 6) {
            openMiuiAppPermEditor(context);
        } else if (version == 7) {
            openMiuiAppPermEditorAlt(context);
        } else if (version == 8) {
            openMiuiPermissionsEditor(context);
        }
    }

    public static int getMiuiVersion() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = MiuiUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 477706)) {
            return (int) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 477706);
        }
        // Drops the first character and parses the remainder, so a string "V8" yields 8. A null
        // string yields -1, and so does any remainder that fails to parse, such as "V8.5", because
        // the exception is swallowed.
        String version = RomUtils2.getRomVersion();
        if (version != null) {
            try {
                return Integer.parseInt(version.substring(1));
            } catch (Exception e) {
                // ignore
            }
        }
        return -1;
    }

    public static void openAppDetailsSettings(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = MiuiUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9357115)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9357115);
            return;
        }
        String pkgName = context.getPackageName();
        // The package: URI points the details screen at this app; for a context whose package is
        // com.example the data is package:com.example.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settings.setData(Uri.fromParts("package", pkgName, null));
        // NEW_TASK lets startActivity succeed when the context is not an Activity, such as an
        // application context.
        settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first avoids an ActivityNotFoundException when no installed activity handles
        // the intent.
        if (canResolveIntent(settings, context)) {
            context.startActivity(settings);
        } else {
            // SnackbarBuilder needs an Activity, so with any other context a failed lookup ends
            // silently.
            if (context instanceof Activity) {
                SnackbarBuilder snackbarBuilder = new SnackbarBuilder((Activity) context, context.getString(R.string.live_enter_setting_fail), -1);
                snackbarBuilder.show();
            }
        }
    }

    public static void openMiuiAppPermEditor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = MiuiUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8461508)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8461508);
            return;
        }
        // Targets AppPermissionsEditorActivity in com.miui.securitycenter by explicit class name
        // and passes this package under "extra_pkgname". Nothing is retried if it does not
        // resolve.
        Intent settings = new Intent("miui.intent.action.APP_PERM_EDITOR");
        settings.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        settings.putExtra("extra_pkgname", context.getPackageName());
        settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (canResolveIntent(settings, context)) {
            context.startActivity(settings);
        } else {
            if (context instanceof Activity) {
                SnackbarBuilder snackbarBuilder = new SnackbarBuilder((Activity) context, context.getString(R.string.live_enter_setting_fail), -1);
                snackbarBuilder.show();
            }
        }
    }

    public static void openMiuiAppPermEditorAlt(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = MiuiUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2194687)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2194687);
            return;
        }
        // Reached for version 7; builds the same explicit intent as openMiuiAppPermEditor and
        // fails the same way.
        Intent settings = new Intent("miui.intent.action.APP_PERM_EDITOR");
        settings.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        settings.putExtra("extra_pkgname", context.getPackageName());
        settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (canResolveIntent(settings, context)) {
            context.startActivity(settings);
        } else {
            if (context instanceof Activity) {
                SnackbarBuilder snackbarBuilder = new SnackbarBuilder((Activity) context, context.getString(R.string.live_enter_setting_fail), -1);
                snackbarBuilder.show();
            }
        }
    }

    public static void openMiuiPermissionsEditor(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = MiuiUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9538180)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9538180);
            return;
        }
        // First tries the explicit PermissionsEditorActivity; only if that fails to resolve does
        // the fallback below run.
        Intent settings = new Intent("miui.intent.action.APP_PERM_EDITOR");
        settings.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        settings.putExtra("extra_pkgname", context.getPackageName());
        settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (canResolveIntent(settings, context)) {
            context.startActivity(settings);
        } else {
            // A fresh intent is built so that no explicit component remains. With only setPackage
            // applied, any activity in com.miui.securitycenter that handles the action can match,
            // and the snackbar appears only if both attempts fail.
            settings = new Intent("miui.intent.action.APP_PERM_EDITOR");
            settings.setPackage("com.miui.securitycenter");
            settings.putExtra("extra_pkgname", context.getPackageName());
            settings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (canResolveIntent(settings, context)) {
                context.startActivity(settings);
            } else {
                if (context instanceof Activity) {
                    SnackbarBuilder snackbarBuilder = new SnackbarBuilder((Activity) context, context.getString(R.string.live_enter_setting_fail), -1);
                    snackbarBuilder.show();
                }
            }
        }
    }

    public static boolean canResolveIntent(Intent intent, Context context) {
        Object[] objArr = {intent, context};
        ChangeQuickRedirect changeQuickRedirect = MiuiUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1965360)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1965360);
        }
        if (intent == null) return false;
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is the
        // category startActivity adds for implicit intents, so a true result means a start should
        // find a target. A null intent returns false above without any query.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }
}
