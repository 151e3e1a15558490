/*
 * Checks runtime permissions for external storage writes and for the camera, and asks for a
 * missing one in the same call. Each method returns true only when the permission is already
 * granted. Otherwise it fires a request with a fixed request code and returns false, and the
 * caller learns the outcome later through the permission-result callback of the fragment or
 * activity it passed in. The Activity overload also returns false, without asking, when the
 * activity is null, finishing or destroyed.
 */
package com.sankuai.titans.widget.media.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PermissionsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is granted. Otherwise it requests that permission
     * through the fragment with request code 3 and returns false, and the answer later reaches
     * that fragment's onRequestPermissionsResult.
     */
    public static boolean checkWriteStoragePermission(Fragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "843ca31030e79f73e9f5f802e6ab6fdc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "843ca31030e79f73e9f5f802e6ab6fdc")).booleanValue();
        }
        boolean z = false;
        // 0 is PackageManager.PERMISSION_GRANTED. Any other result counts as not granted and
        // triggers the request below.
        if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            z = true;
        }
        if (!z) {
            fragment.requestPermissions(PermissionsConstant.PERMISSIONS_EXTERNAL_WRITE, 3);
        }
        return z;
    }

    public static boolean checkCameraPermission(Fragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "5c73c17b603d556435aad5bc152fa7b3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "5c73c17b603d556435aad5bc152fa7b3")).booleanValue();
        }
        boolean z = false;
        if (ContextCompat.checkSelfPermission(fragment.getContext(), "android.permission.CAMERA") == 0) {
            z = true;
        }
        if (!z) {
            // Camera requests use code 1 while storage requests use code 3, so a result handler
            // can tell the two replies apart by their code.
            fragment.requestPermissions(PermissionsConstant.PERMISSIONS_CAMERA, 1);
        }
        return z;
    }

    public static boolean checkCameraPermission(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "851a2670e10772a99270ba77a41d6f16", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "851a2670e10772a99270ba77a41d6f16")).booleanValue();
        } else if (activity == null || activity.isFinishing()) {
            return false;
        } else {
            if (!activity.isDestroyed()) {
                boolean z = ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0;
                // Activity.requestPermissions exists only from API 23. Below that level the method
                // only reports the check result and does not ask.
                if (!z && Build.VERSION.SDK_INT >= 23) {
                    activity.requestPermissions(PermissionsConstant.PERMISSIONS_CAMERA, 1);
                }
                return z;
            }
            return false;
        }
    }
}
