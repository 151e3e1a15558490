/*
 * Base class extended by the Meizu, MIUI and overlay helpers. It checks app-op permissions through
 * AppOpsManager and starts activities without letting a missing or failing target throw.
 * isFloatWindowAllowed narrows isOpAllowed to a single op. startActivityIfResolvable queries the
 * package manager first and only then delegates to startActivitySafely, which turns any launch
 * exception into false.
 */
package com.meituan.msi.util.rom;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.List;

public class RomUtils {
    /**
     * Read at the start of each method; when PatchProxy.isSupport accepts it, the result comes
     * from PatchProxy.accessDispatch instead of the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * AppOpsManager exists from API 19. The result is true only when checkOp reports MODE_ALLOWED,
     * so MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give false.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isOpAllowed(Context context, int op) {
        Object[] objArr = {context, Integer.valueOf(op)};
        ChangeQuickRedirect changeQuickRedirect = RomUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13485487)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13485487);
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        Class clazz = AppOpsManager.class;
        try {
            // checkOp is a hidden API, so it is called through reflection
            Method method = clazz.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // Outside a binder call, Binder.getCallingUid returns this process's own uid, so the
            // op is checked for this app under its own package name.
            int result = (Integer) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFloatWindowAllowed(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = RomUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14622210)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14622210);
        }
        // 24 is the app op for drawing over other apps (OP_SYSTEM_ALERT_WINDOW)
        return isOpAllowed(context, 24);
    }

    public static boolean startActivityIfResolvable(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = RomUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5964159)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5964159);
        }
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // An empty match list returns false without attempting the launch.
        if (list.size() > 0) {
            return startActivitySafely(context, intent);
        }
        return false;
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = RomUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13126576)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13126576);
        }
        try {
            // The intent's flags are used as given. A non-Activity caller must therefore set
            // FLAG_ACTIVITY_NEW_TASK itself, or startActivity throws and false is returned.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
