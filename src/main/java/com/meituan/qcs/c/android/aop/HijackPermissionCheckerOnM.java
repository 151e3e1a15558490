/*
 * Static hooks that stand in for platform permission, telephony and location calls. Each method
 * first asks PatchProxy whether a patch covers it and, if so, returns the patched result.
 * Otherwise most of them forward straight to the matching PackageManager, Context or
 * LocationManager call with the same arguments. The methods that return InterceptResult instead
 * decide whether to supply their own value or let the original call go ahead. No method here reads
 * or writes the static fields, and no call order is needed.
 */
package com.meituan.qcs.c.android.aop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.CellLocation;

import com.meituan.android.qcsc.basesdk.app.AppLifecycleHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.manipulator.runtime.InterceptResult;

public class HijackPermissionCheckerOnM {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String defaultMacString = "";
    public static String mBluetoothAddress = defaultMacString;
    public static final byte[] defaultMacBytes = new byte[0];
    public static String mMacStringCache = defaultMacString;
    public static byte[] mMacBytesCache = defaultMacBytes;

    public static int checkPermission(PackageManager packageManager, String str, String str2) {
        Object[] objArr = {packageManager, str, str2};
        ChangeQuickRedirect changeQuickRedirect = HijackPermissionCheckerOnM.changeQuickRedirect;

        // When PatchProxy reports a patch for this method and these arguments, the boxed Integer
        // from accessDispatch is unboxed and returned, and the platform call below is skipped;
        // every method in this class opens with the same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8234227)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8234227)).intValue();
        }
        return packageManager.checkPermission(str, str2);
    }

    @RequiresApi(api = 23)
    public static int checkSelfPermission(Context context, @NonNull String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = HijackPermissionCheckerOnM.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 12867684)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12867684)).intValue();
        }
        // The runtime check repeats what the annotation states, since @RequiresApi is only a lint
        // hint and does not stop calls on older devices.
        if (Build.VERSION.SDK_INT >= 23) {
            return context.checkSelfPermission(str);
        }
        // -1 is PackageManager.PERMISSION_DENIED, so below API 23 every permission reads as
        // denied.
        return -1;
    }

    public static int checkPermission(Context context, @NonNull String str, int i, int i2) {
        Object[] objArr = {context, str, Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect = HijackPermissionCheckerOnM.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6901323)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6901323)).intValue();
        }
        // The pid and uid are passed through unchanged, and the platform's granted (0) or denied
        // (-1) code is returned as is.
        return context.checkPermission(str, i, i2);
    }

    // Only READ_PHONE_STATE checks for this app's own package are answered here; everything else runs unchanged.
    public static InterceptResult<Integer> checkPermission(@NonNull Context context, @NonNull String str, int i, int i2, String str2) {
        Object[] objArr = {context, str, Integer.valueOf(i), Integer.valueOf(i2), str2};
        ChangeQuickRedirect changeQuickRedirect = HijackPermissionCheckerOnM.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5607355)) {
            return (InterceptResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5607355);
        }
        // str2 must be non-null and equal to this app's package name; a check for another package,
        // or with no package, falls through to proceed.
        if ("android.permission.READ_PHONE_STATE".equals(str) && str2 != null && str2.equals(context.getPackageName())) {
            // targetSdkVersion is read from the application context. At 23 or above, the answer
            // comes from the three-argument checkPermission, which drops the package name, and is
            // wrapped as the intercepted result. Below 23, the original call runs.
            if (context.getApplicationContext().getApplicationInfo().targetSdkVersion >= 23) {
                return InterceptResult.intercept(Integer.valueOf(context.checkPermission(str, i, i2)));
            }
            return InterceptResult.proceed();
        }
        return InterceptResult.proceed();
    }

    public static InterceptResult<CellLocation> getSim1Cgi() {
        ChangeQuickRedirect changeQuickRedirect = HijackPermissionCheckerOnM.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7567360)) {
            return (InterceptResult) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7567360);
        }
        // Unless a patch replaces this method, the original cell-location call is always let
        // through.
        return InterceptResult.proceed();
    }

    private static boolean isApplicationForeground() {
        ChangeQuickRedirect changeQuickRedirect = HijackPermissionCheckerOnM.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9795547)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9795547)).booleanValue();
        }
        return !AppLifecycleHolder.getInstance().isBackground();
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isProviderEnabled(LocationManager locationManager, String str) {
        Object[] objArr = {locationManager, str};
        ChangeQuickRedirect changeQuickRedirect = HijackPermissionCheckerOnM.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15651821)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15651821)).booleanValue();
        }
        // Forwards the provider name as given; @SuppressLint only silences the lint permission
        // warning and grants nothing.
        return locationManager.isProviderEnabled(str);
    }

    @SuppressLint({"MissingPermission"})
    public static boolean sendExtraCommand(LocationManager locationManager, String str, String str2, Bundle bundle) {
        Object[] objArr = {locationManager, str, str2, bundle};
        ChangeQuickRedirect changeQuickRedirect = HijackPermissionCheckerOnM.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6234799)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6234799)).booleanValue();
        }
        // The command, its name and the Bundle are passed through as given, and the platform's
        // boolean is returned.
        return locationManager.sendExtraCommand(str, str2, bundle);
    }
}
