/*
 * Reports whether location can work on the device by checking the location permission and the
 * system location service through LocationUtils. It also maps the resulting status codes to other
 * error codes. getLocationConditionStatus yields one of the LOCATION_STATUS constants, and
 * errorCodeConvert translates such a value.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConditionCheckUtil {
    public static final int LOCATION_STATUS_COARSE_PERMS = 4;
    public static final int LOCATION_STATUS_LACK_BOTH = 3;
    public static final int LOCATION_STATUS_LACK_PERM = 1;
    public static final int LOCATION_STATUS_LACK_SERVER = 2;
    public static final int LOCATION_STATUS_OK = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasLocationService(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e893be9c4516bef1c02aab637e181625", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e893be9c4516bef1c02aab637e181625")).booleanValue();
        }
        return LocationUtils.isLocationServiceStart(context);
    }

    public static boolean wifiScanEnable(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "974e65dac9a699d0672076844cdcacce", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "974e65dac9a699d0672076844cdcacce")).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            return WifiUtils.wifiEnabled(context, "locate_token");
        }
    }

    public static int getLocationConditionStatus(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1ed87d6a6d71a101bf7b7f1f110dd00c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1ed87d6a6d71a101bf7b7f1f110dd00c")).intValue();
        }
        // Both checks always run first, so the branches below cover every combination of
        // permission and service state.
        boolean checkLocatePermission = LocationUtils.checkLocatePermission(context);
        boolean isLocationServiceStart = LocationUtils.isLocationServiceStart(context);
        if (checkLocatePermission && isLocationServiceStart) {
            return 0;
        }
        if (!checkLocatePermission && !isLocationServiceStart) {
            return 3;
        }
        // Reached when exactly one check failed, here with the permission missing but the service
        // on: holding coarse permissions gives 4 (LOCATION_STATUS_COARSE_PERMS), and lacking them
        // gives 1.
        if (!checkLocatePermission) {
            if (LocationUtils.checkPermissionsNews(context, PermissionConst.COARSE_PERMS)) {
                return 4;
            }
            return 1;
        }
        // Permission held but service off, which is LOCATION_STATUS_LACK_SERVER.
        return 2;
    }

    public static int errorCodeConvert(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7312160e946b15e2e93a90039b8a3718", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7312160e946b15e2e93a90039b8a3718")).intValue();
        }
        // Maps 0 to 0, 1 to 9, 2 to 14 and 3 to 13. Anything else, including
        // LOCATION_STATUS_COARSE_PERMS (4), falls to the default and comes back as 0, the same
        // result as LOCATION_STATUS_OK.
        switch (i) {
            case 0:
                return 0;
            case 1:
                return 9;
            case 2:
                return 14;
            case 3:
                return 13;
            default:
                return 0;
        }
    }
}
