/*
 * Static helpers that read the app's package and version names, check whether an Activity is still
 * usable, and test runtime permissions. Each method first asks PatchProxy for a registered
 * replacement and, if there is one, returns its result instead of running the body. Bad or failing
 * input yields an empty string or false rather than an exception, and both hasPermissions
 * overloads end in hasPermission.
 */
package com.sankuai.titans.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class AppUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getVersionName(Context mContext) {
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // and its result is returned in place of the body below; the same guard opens every method
        // here.
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, "007e5b3790b023dd50a7ee04ec7c272a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, "007e5b3790b023dd50a7ee04ec7c272a");
        }
        if (mContext == null) {
            return "";
        }
        PackageInfo packageInfo = null;
        // Any Throwable from the package lookup is swallowed, leaving packageInfo null so the
        // method falls back to an empty string.
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (Throwable t) {
        }
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    public static String getPackageName(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, "017ffb0170ee935caf60a308317d160f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, "017ffb0170ee935caf60a308317d160f");
        }
        if (mContext == null) {
            return "";
        }
        return mContext.getPackageName();
    }

    public static boolean isActivityAlive(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "51447bd4c8d92e0aaaa9b7d3a2921651", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "51447bd4c8d92e0aaaa9b7d3a2921651");
        }
        boolean isActivityEffective = activity != null && !activity.isFinishing();
        // Parsed as (effective && SDK >= 17) ? !isDestroyed() : effective, because && binds
        // tighter than ?:; a null or finishing activity gives false, and isDestroyed, which needs
        // API 17, is only consulted on API 17 and above.
        return isActivityEffective && Build.VERSION.SDK_INT >= 17 ? !activity.isDestroyed() : isActivityEffective;
    }

    public static boolean hasPermission(final Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, changeQuickRedirect, true, "116b515e295dfd1b8bd5a19dfa68d049", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, permission}, null, changeQuickRedirect, true, "116b515e295dfd1b8bd5a19dfa68d049");
        }
        // A null context or empty permission name is reported as not granted instead of being
        // passed to the check.
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        // Only an exact PERMISSION_GRANTED result counts as granted.
        return ActivityCompat.checkSelfPermission(context.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, List<String> permissions) {
        if (PatchProxy.isSupport(new Object[]{context, permissions}, null, changeQuickRedirect, true, "927a600738cb0fd81bd6fed413813dd6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, permissions}, null, changeQuickRedirect, true, "927a600738cb0fd81bd6fed413813dd6");
        }
        if (permissions == null) {
            return false;
        }
        // Starts true, so an empty list is reported as all granted; the loop stops at the first
        // permission not granted, e.g. [A, denied B, C] returns false without checking C.
        boolean hasAllPermission = true;
        for (String permission : permissions) {
            hasAllPermission = hasPermission(context, permission);
            if (!hasAllPermission) {
                break;
            }
        }
        return hasAllPermission;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        if (PatchProxy.isSupport(new Object[]{context, permissions}, null, changeQuickRedirect, true, "3f0ca2b3607e2e49c2dbbf79f3ea8935", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, permissions}, null, changeQuickRedirect, true, "3f0ca2b3607e2e49c2dbbf79f3ea8935");
        }
        if (permissions == null) {
            return false;
        }
        // An empty array therefore also yields true, while a null array yields false above.
        return hasPermissions(context, Arrays.asList(permissions));
    }

}
